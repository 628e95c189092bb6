/*
 * Extracts the session and request ids from a sniffer path. If the path holds a "sniffsession"
 * element, the session id is that element's id and the request id is the next element's id.
 * Otherwise both ids come from splitting the first element's id at its first colon.
 */
package com.evneren.eportal.explore.applied.sniffer;

import com.evneren.eportal.explore.ObjectReferencePath;

public class SnifferKeyUtility {

    public static String calculateSessionId(ObjectReferencePath path) {
        
        String sessionId = "";
        int pathPos = path.findPathObjectByType("sniffsession");
        if (pathPos != -1) {
            sessionId = path.get(pathPos).getObjectReference().getObjectId();
        } else {
            //The first element holds "sessionId:requestId".
            String element = path.get(0).getObjectReference().getObjectId();
            // Only the first colon splits, so "abc:42:7" gives session "abc" and request "42:7".
            // With no colon, both methods return the empty string.
            int index = element.indexOf(":");
            if (index != -1) {
                sessionId = element.substring(0, index);
            }
        }
        return sessionId;
    }
    
    public static String calculateRequestId(ObjectReferencePath path) {

        String requestId = "";
        int pathPos = path.findPathObjectByType("sniffsession");
        if (pathPos != -1) {
            // Relies on the request element coming directly after the session element in the path.
            requestId = path.get(pathPos + 1).getObjectReference().getObjectId();
        } else {
            //The first element holds "sessionId:requestId".
            String element = path.get(0).getObjectReference().getObjectId();
            int index = element.indexOf(":");
            if (index != -1) {
                requestId = element.substring(index + 1);
            }
        }
        return requestId;
    }
}
