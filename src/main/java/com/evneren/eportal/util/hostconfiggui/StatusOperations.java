/*
 * Summarises and refreshes the server status of a HostConfig, using static methods only.
 * getOverallStatus counts, for each server type, the occupied slots and the servers whose
 * responding state is RESPONDING_UP. refreshStatus resets every server, then runs one
 * RegularConnectionPathTask thread for each web and JSP server pair where the web server lists the
 * JSP server as reachable, and waits for all of them.
 */
package com.evneren.eportal.util.hostconfiggui;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// StatusOperations: static methods for status-based operations
abstract class StatusOperations
{    
    // getOverallStatus(): finds overall status of host,
    // builds string to be printed         
    protected static String getOverallStatus(HostConfig hostConfigObject)
    {
        // The result has one line per type, such as "3 <type> servers total (2 responding)"
        // followed by a newline.
        String status = "";
        int numTotal, numResponding;
        Server server = null;
        for (int i = 0; i < HostConfig.SERVER_TYPES.length; i++)
        {
            numTotal = hostConfigObject.getNumNonNullServersOfType(i);
            status += (numTotal + " " + HostConfig.SERVER_TYPES[i] + " servers total ");
            numResponding = 0;
            // The loop runs over the whole slot array, so the null check below skips empty slots.
            for (int serverNum = 0; serverNum < hostConfigObject.getServersOfType(i).length; serverNum++)
            {
                server = hostConfigObject.getServer(i, serverNum);
                // responding state 3 counts as responding
                if ((server != null) && (server.getResponding() == Server.RESPONDING_UP))
                {
                    numResponding++;
                }
            }
            status += ("(" + numResponding + " responding)" + "\n");
        }
        return status;
    }   
    
    // refreshStatus(): resets all servers, then checks every reachable
    // type 0 / type 1 server pair, one thread per pair, and waits for all
    protected synchronized static void refreshStatus(HostConfig hostConfigObject)
    {        
        // The method is synchronized on the class, so two refreshes never run at the same time.
        Set threadSet = null;        
        for (int typeNum = 0; typeNum < HostConfig.SERVER_TYPES.length; typeNum++)
        {
            for (int serverNum = 0; serverNum < hostConfigObject.getServersOfType(typeNum).length;
                 serverNum++)
            {
                Server server = 
                    hostConfigObject.getServer(typeNum, serverNum);
                if (server != null)
                {
                    // Every server is reset before any task starts, so no state from an earlier
                    // refresh is left behind.
                    server.reset();                
                }
            }        
        }
        threadSet = new HashSet();
        Thread thread = null;
        for (int clientNum = 0; clientNum < 
                 hostConfigObject.getServersOfType(HostConfig.WEB_SERVER_INDEX).length; clientNum++)
        {
            Server client = hostConfigObject.getServer(HostConfig.WEB_SERVER_INDEX, clientNum);
            if (client == null)
            {
                continue;
            }
            for (int clusterNum = 0; clusterNum < 
                     hostConfigObject.getServersOfType(HostConfig.JSP_SERVER_INDEX).length;
                 clusterNum++)
            {
                Server cluster = hostConfigObject.getServer(HostConfig.JSP_SERVER_INDEX, clusterNum);
                if (cluster == null)
                {
                    continue;
                }
                // A pair is checked only if the web server lists the JSP server's number as
                // reachable. Example: 2 web and 3 JSP servers, all reachable, start 6 threads.
                if (client.isReachable(cluster.getServerNum()))
                {
                    thread = new Thread
                        (new RegularConnectionPathTask(hostConfigObject, client, cluster));                       
                    threadSet.add(thread);
                    // Each thread starts as soon as it is created, so the pairs are checked at the
                    // same time.
                    thread.start();
                }
            }
        }
        // Joining every thread means the method returns only after all pair checks have finished.
        for (Iterator iter = threadSet.iterator(); iter.hasNext(); )
        {
            Thread thread2 = ((Thread)iter.next());
            try
            {
                thread2.join();
            }
            catch (InterruptedException x)
            {
                // should never get interruption error
                System.err.println("Unexpected interruption error (" + 
                                   x.getMessage() + ") while joining thread.");
                System.err.println("This error should be impossible.  Please contact customer support.");
                // An interrupted join ends the whole process with status -1 rather than returning
                // with some checks unfinished.
                System.exit(-1);
            }
        }        
    }
}
