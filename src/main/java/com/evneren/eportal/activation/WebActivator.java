/*
 * Supplies the web server command line from activation.commandline, adding an HTTP-to-HTTPS define
 * when redirection is configured for an HTTPS server on port 443.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;

public class WebActivator extends GenericActivator
{
   public WebActivator()
   {
      super();
   }

   public WebActivator(String className)
   {
      super(className);
   }

   /**
    * The define is added only when hosts.protocol is exactly "https" and hosts.http_to_https is
    * "on", "yes" or "true", all case-sensitive. The value of hosts.web.<myindex>.port must also be
    * "443". Otherwise the configured line is returned unchanged, null included.
    */
   protected String getCommandLineString()
   {
      String origCHCL = null;

      String newCHCL = null;

      newCHCL = origCHCL =
         Config.getConfig().getProperty("activation.commandline");

      String hostProt = Config.getConfig().getProperty("hosts.protocol");
      if(hostProt != null)
      {
         if(hostProt.equals("https"))
         {
            String versNum = Config.getConfig().getProperty("hosts.http_to_https");
            if(versNum != null)
            {
               if(versNum.equals("on") || versNum.equals("yes") || versNum.equals("true"))
               {
                  String serverNum = Config.getConfig().getProperty("hosts.server.myindex");
                  if(serverNum != null)
                  {
                     String portNum = Config.getConfig().getPropertyWithReplacements(
                        "hosts.web." + serverNum + ".port");
                     if(portNum != null)
                     {
                        if(portNum.equals("443") && (origCHCL != null))
                        {
                           // The spaced form is tried first. For example, "-k start -DSSL" becomes
                           // "-k start -DSSL -DHTTP_TO_HTTPS_V2". replaceAll changes every
                           // occurrence, and neither pattern has regex metacharacters.
                           if(origCHCL.indexOf("-D SSL") >= 0)
                           {
                              newCHCL =
                                 origCHCL.replaceAll("-D SSL", "-D SSL -D HTTP_TO_HTTPS_V2");
                           }
                           else
                           {
                              newCHCL =
                                 origCHCL.replaceAll("-DSSL", "-DSSL -DHTTP_TO_HTTPS_V2");
                           }
                        }
                     }
                  }
               }

            }

         }

      }

      return(newCHCL);
   }
}
