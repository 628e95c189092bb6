/*
 * Lists the contents of a sniffer request root by reading the object id of the path's object of
 * interest and splitting it into a session id and a request id. Both are looked up through a
 * SnifferManager built on the portal session context. The result is a list with one node when both
 * lookups succeed and an empty list when either fails. The context passed in must be a
 * PortalContext.
 */
package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.eportal.explore.applied.PortalContext;
import com.evneren.eportal.redirection.sniffer.SnifferManager;
import com.evneren.eportal.redirection.sniffer.SnifferRequest;
import com.evneren.eportal.redirection.sniffer.SnifferSession;
import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Explorer for "snifferrequestroot" nodes: yields a single "sniffrequest" node labelled with the
 * request's URL.
 */
public class SnifferRequestRootExplorer extends AExplorer {

    /**
     * Registers this explorer for exactly one type reference.
     */
    public List getExplorableTypes() {
        
        return Arrays.asList(new Object[] { new TypeReference("snifferrequestroot") });
    }

    public Collection getContents(ObjectReferencePath path, Context context, ExplorerManager manager) throws UnsupportedObjectException {
        
        List nodes = new ArrayList();        
        // A context that is not a PortalContext fails here with ClassCastException, not
        // UnsupportedObjectException.
        PortalContext pc = (PortalContext) context;
        addRequestNode(path, pc, nodes);
        return nodes;
    }
    
    /**
     * Appends to the caller's list in place and returns early, adding nothing, when the session or
     * request is not found.
     */
    private void addRequestNode(ObjectReferencePath path, PortalContext pc, List nodes) {
        
        SessionContext sessionContext = pc.getSessionContext();

        //Let's find the *full* path object.
        String fullPathObject = path.getObjectOfInterest().getObjectReference().getObjectId();
        // Splits at the first colon: "s1:r7" gives session "s1" and request "r7"; without a colon
        // both ids stay "".
        int index = fullPathObject.indexOf(":");
        String sessionId = "";
        String requestId = "";
        if (index != -1) {
            sessionId = fullPathObject.substring(0, index);
            // Only the first colon splits, so "s1:r7:x" gives request id "r7:x".
            requestId = fullPathObject.substring(index+1);
        }
        // A fresh manager is created on every call over the current session context.
        SnifferManager sManager = new SnifferManager(sessionContext);
        SnifferSession session = sManager.getSnifferSession(sessionId);
        // A colon-less id looks up session "" here and, when that is not found, produces no node.
        if (session == null) return;
        SnifferRequest request = session.getRequest(requestId);
        if (request == null) return;
        // The request URL's string form becomes the node's label.
        String url = request.getUrl().toExternalForm();
        ObjectNode node = new ObjectNode("sniffrequest", url);
        nodes.add(node);
    }
}
