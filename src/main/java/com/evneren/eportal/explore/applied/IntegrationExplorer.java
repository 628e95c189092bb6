/*
 * Lists the children of objects typed "int". getExplorableTypes names that single type, and
 * getContents returns three fixed nodes, each built from a short key, "/" and a readable name,
 * without reading the path, context or manager it is given.
 */
package com.evneren.eportal.explore.applied;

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

public class IntegrationExplorer extends AExplorer
{

  public List getExplorableTypes()
  {
    return Arrays.asList( new Object[] {new TypeReference( "int" )} );
  }

  public IntegrationExplorer()
  {
  }

  public Collection getContents( ObjectReferencePath obrPath, Context context,
                                 ExplorerManager explorer )
      throws UnsupportedObjectException
  {

    // Each call builds new nodes, returned in a fixed-size list that rejects add and remove.
    return Arrays.asList( new ObjectNode[]{
        new ObjectNode("ads", "/", "Authentications"),
        new ObjectNode("pkgs", "/", "Packages"),
        new ObjectNode("sdf", "/", "Directory")

    });

  }
}
