/*
 * Writes worker property lines for the web server's connector from the host configuration's JSP
 * servers. Several servers get a worker named loadbalancer of type lb that balances one ajp13
 * worker per server; those lines come from the template strings, with "_n" given to the inherited
 * helpers as the placeholder name. A single server is written directly as the worker loadbalancer,
 * with port and host taken from its Server object. With no JSP servers, only the header and
 * separator lines are written.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.util.hostconfiggui.HostConfig;
import com.evneren.eportal.util.hostconfiggui.Server;

import java.io.OutputStream;
import java.io.PrintStream;

public class WorkersPropertiesGenerator extends AbstractSpecializedGenerator
{
   public WorkersPropertiesGenerator()
   {
      super();
   }

   public void generate(OutputStream os)
   {
      PrintStream ps = null;


      HostConfig hostConfig = null;
      Server[] jspServers = null;
      Server myJspServer = null;
      String[] workerProperties = null;
      String workerType = "ajp13";
      int cacheSize = 256;


      hostConfig = getHostConfig();


      // Templates for one worker each; the nested keys such as ${hosts.jsp.${_n}.port} resolve
      // only once ${_n} is filled for a server. lbfactor=1 gives every balanced worker equal
      // weight.
      workerProperties = new String[]{ "worker.worker${_n}.type=" + workerType,
                                       "worker.worker${_n}.port=${hosts.jsp.${_n}.port}",
                                       "worker.worker${_n}.host=${hosts.jsp.${_n}.host}",
                                       "worker.worker${_n}.lbfactor=1",
                                       "worker.worker${_n}.cachesize=" + cacheSize };

      ps = writeHeader(os, "enportal-thissystem-httpd.conf");

      ps.println("# This file is generated from scratch before each execution of the web server.");
      ps.println("");
      ps.println("# file system separator");
      ps.println("ps=/");
      ps.println("");


      jspServers = hostConfig.getServersOfType(HostConfig.JSP_SERVER_INDEX);

      // A null array is treated like an empty one, and neither branch runs.
      if(jspServers != null && jspServers.length > 1)
      {
         // apply load balancing if there is more than one JSP server

         ps.print("worker.list=loadbalancer, ");
         writeDelimitedTextPerJSPServer(
            ps, "worker${_n}", jspServers, ", ", "_n");

         ps.println("");
         ps.println("");

         ps.println("# definition of the loadbalancer worker");
         ps.println("worker.loadbalancer.type=lb");

         ps.print("worker.loadbalancer.balanced_workers=");
         writeDelimitedTextPerJSPServer(ps, "worker${_n}", jspServers, ", ", "_n");

         ps.println("");
         ps.println("");

         writeCommentAboutBlock(ps, workerProperties);
         writeBlockPerJSPServer(ps, workerProperties,
            hostConfig.getServersOfType(HostConfig.JSP_SERVER_INDEX), "_n");

      }
      else
      if(jspServers != null && jspServers.length == 1)
      {
         // If there is only one JSP server, then instead of applying
         // load balancing, refer directly to the lone JSP server.
         ps.print("worker.list=loadbalancer");
         ps.println("");
         ps.println("");

         myJspServer = jspServers[0];

         // Substitute loadbalancer for occurrences of "${_n}" in each
         // of the following property lines.
         ps.println("worker.loadbalancer.type=" + workerType);
         // Uses the same keys as the templates minus lbfactor, with port and host written as
         // literal values instead of placeholders.
         ps.println("worker.loadbalancer.port=" + myJspServer.getPort());
         ps.println("worker.loadbalancer.host=" + myJspServer.getHost());
         ps.println("worker.loadbalancer.cachesize=" + cacheSize);
      }

   }

}
