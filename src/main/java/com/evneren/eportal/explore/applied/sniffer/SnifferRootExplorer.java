/*
 * Explorer for the "snifferroot" type whose contents are a single fixed node built from
 * "sniffsessionset", "/" and "Sniffer".
 */
package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SnifferRootExplorer extends AExplorer {

    public List getExplorableTypes() {
        
        // Declares the one type this explorer handles, building a new list on each call.
        return Arrays.asList(new Object[] { new TypeReference("snifferroot") });
    }

    public Collection getContents(ObjectReferencePath path, Context context, ExplorerManager manager) throws UnsupportedObjectException {
        
        // The path, context and manager are ignored, so every call returns the same one-node
        // listing.
        ObjectNode node = new ObjectNode("sniffsessionset", "/", "Sniffer");
        return Arrays.asList(new Object[] { node });
    }
}
