package com.evneren.eportal.loginproxy.client;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.wrapper.ComponentServicesWrapper;
import com.evneren.eportal.redirection.util.exception.GenericErrorException;
import com.evneren.eportal.session.SessionContext;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

/**
 * Copies request, session and component data into named variables on a CRSLPSURLConnection. Text
 * goes in through setVariableString and objects through setVariable.
 */
public class CRSVariableInitializer {

    /**
     * Request and session variables are set first. Only the component step can throw, so if it
     * fails the earlier variables are already on the connection.
     */
    protected static void updateConnectionByComponent(CRSLPSURLConnection urlconnection, HttpServletRequest request, SessionContext sessionContext, String refId)
        throws Exception {
        updateConnection(urlconnection, request, sessionContext);
        updateConnectionByComponent(urlconnection, sessionContext,refId);
    }


    /**
     * Request variables are set before session variables. Neither step declares a checked
     * exception.
     */
    public static void updateConnection(CRSLPSURLConnection urlconnection, HttpServletRequest request, SessionContext sessionContext) {
        updateConnection(urlconnection, request);
        updateConnection(urlconnection, sessionContext);
    }

    /**
     * Records the reference id, then the component's target URL split into parts. Throws
     * GenericErrorException when the target URL attribute cannot be parsed as a URL. In that case
     * the variables set before the parse stay on the connection.
     */
    protected static void updateConnectionByComponent(CRSLPSURLConnection urlconnection, SessionContext sessionContext, String refId)
        throws Exception {
        updateConnectionByComponent(urlconnection,refId);
        
        // Extract the component from the given session and add it to the urlconnection as a variable
        
        // Create an instance of the wrapper object.
        ComponentServicesWrapper csw = ComponentServicesWrapper.getWrapper();
        
        // Get the unmodified targeted URL attributes 
        String componentTargetURL = (String)csw.getTargetAttribute(refId, "url", sessionContext);
        PWTHTMLChannel component = csw.getChannel(refId, sessionContext);
        csw.getTargetedChannel(refId, sessionContext);
        
        // really just a simple String attribute, but for convenience it will be a useful object for our purposes
        urlconnection.setVariableString("COMPONENT_TARGET_URL", componentTargetURL);
        urlconnection.setVariable("ENPORTAL_COMPONENT_OBJECT", component); 
        
        // Take apart the target URL so we can use it.
        try {
            // Here we'll take apart the URL so we can reference and change its properties
            URL targetURL = new URL(componentTargetURL);
            String targetURI;
            String targetPath;
            String targetFile;
            String targetHost;
            String targetHostDomain;
            String targetPort;
            String targetProtocol;
            String targetQueryString;
            
            targetHost = targetURL.getHost();
            
            int port = targetURL.getPort();
            String protocol = targetURL.getProtocol();
            if (port == -1) {
                if (protocol.equalsIgnoreCase("https")) port = 443;
                else port = 80;
            }
            
            targetPort = String.valueOf(port);
            targetProtocol = protocol;
            
            // Manipulate the URL REsource data
            //      TargetURI = /home/path/file?query
            String uri = targetURL.getFile();
            targetFile = uri;
            targetPath = uri;
            int idx = uri.lastIndexOf("/", uri.indexOf("?") != -1 ? uri.indexOf("?") : uri.length());
            if (idx != -1) {
                // If there is a '/'
                targetFile = uri.substring(idx, uri.length());
                // A '/' at index 0 means the file sits at the root, so the path becomes "/" rather
                // than an empty string.
                if (idx != 0) 
                    targetPath = uri.substring(0, idx);
                else targetPath = "/";
            }
            
            // Stays empty when there is no '?'. The query starts after the first '?' in the whole
            // URI.
            targetQueryString = "";
            idx = uri.indexOf("?");
            if (idx != -1) {
                targetQueryString = uri.substring(idx + 1, uri.length());
                idx = targetFile.indexOf("?");
                if (idx != -1) {
                    targetFile = targetFile.substring(0, idx);
                }
            }
            // The URI is the full path, file and query, left untouched.
            targetURI = uri;
            //        URL variables initialization complete  
            
            
            // Set up our URL Connection 
            urlconnection.setVariableString("COMPONENT_TARGET_URI", targetURI);
            urlconnection.setVariableString("COMPONENT_TARGET_PATH", targetPath);
            urlconnection.setVariableString("COMPONENT_TARGET_FILE", targetFile);
            
            // A component host is just that, remove the port /protocol data leaving a host
            urlconnection.setVariableString("COMPONENT_TARGET_HOST", targetHost);
            
            // Extract the HostDomain part of the URL.
            targetHostDomain = "";
            idx = targetHost.indexOf(".");
            if (idx != -1) {
                targetHostDomain = targetHost.substring(idx, targetHost.length());
            }
            
            urlconnection.setVariableString("COMPONENT_TARGET_HOSTDOMAIN", targetHostDomain);
            urlconnection.setVariableString("COMPONENT_TARGET_PORT", targetPort);
            urlconnection.setVariableString("COMPONENT_TARGET_PROTOCOL", targetProtocol);
            urlconnection.setVariableString("COMPONENT_TARGET_QUERYSTRING", targetQueryString);
            
        } catch (MalformedURLException ex) {
            // Callers see GenericErrorException, with the original exception kept as its cause.
            // The URL text is appended to the message.
            throw (Exception) new GenericErrorException("A Malformed URL Exception occured.  Is the component targetted?" + componentTargetURL, ex); 
        }

        // Done
        return;
    }
    
    /**
     * Stores the component object under ENPORTAL_COMPONENT, then its reference id through the
     * string overload under the same name, in that order.
     */
    protected static void updateConnectionByComponent(CRSLPSURLConnection urlconnection, PWTComponent component) throws Exception {
        // Add the component to the urlconnection as a variable
        urlconnection.setVariable("ENPORTAL_COMPONENT", component);
        String refId = component.getReference().getRefID();
        
        // Record the component's reference id as well.
        updateConnectionByComponent(urlconnection, refId);
    }

    protected static void updateConnectionByComponent(CRSLPSURLConnection urlconnection, String refId) throws Exception {
        // Add the component reference id to the urlconnection as a variable
        urlconnection.setVariableString("ENPORTAL_COMPONENT", refId);
    }
    
    /**
     * Every link in the getActor(), getUser() and getToken() chains must be non-null, or this
     * throws NullPointerException. The actor is stored only as its toString() text, while the
     * session context is stored as the object itself.
     */
    public static void updateConnection(CRSLPSURLConnection urlconnection, SessionContext sessionContext) {
        
        // Run through and extract all the data on the current sessionContext and add it to the urlconnection as a String or Session variable pairs
        urlconnection.setVariableString("ENPORTAL_ROLE", sessionContext.getActor().getRole().toString()); 
        urlconnection.setVariableString("ENPORTAL_DOMAIN", sessionContext.getActor().getUser().getDomain().toString()); 
        urlconnection.setVariableString("ENPORTAL_USER", sessionContext.getActor().getUser().getID().toString()); 
        
        urlconnection.setVariableString("ENPORTAL_ACTOR_OBJECT", sessionContext.getActor().toString()); 
        urlconnection.setVariableString("ENPORTAL_SESSION", sessionContext.getToken().toString());
        urlconnection.setVariable("ENPORTAL_SESSION_OBJECT", sessionContext);
        
        // We're done
        return;
    }
    
    /**
     * Referer and User-Agent variables are set only when those headers are present. Without a Host
     * header the method returns early, so no protocol, host or port variables are set.
     */
    public static void updateConnection(CRSLPSURLConnection urlconnection, HttpServletRequest request) {
        
        // Run through and extract all the data on the current HttpServletRequest object and add it to the urlconnection as a String variable
        
        urlconnection.setVariableString("CLIENT_HOST", request.getRemoteHost());
        urlconnection.setVariableString("CLIENT_IP", request.getRemoteAddr());
        
        String referer = request.getHeader("Referer");
        
        if (referer != null) {
            urlconnection.setVariableString("REQUEST_HTTP_REFERRER", referer);

        }

        String userAgent = request.getHeader("User-Agent");

        if (userAgent != null) {
            urlconnection.setVariableString("REQUEST_HTTP_CLIENT", userAgent);
        }

        String hostHeader = request.getHeader("Host");
        
        if (hostHeader == null) {
            return;
        }

        String host = hostHeader;
        String port = "80";

        // An ENPORTAL_PROTOCOL already on the connection is kept, and a blank value counts as
        // unset. The default port becomes "443" when the protocol, kept or derived, is https.
        String protocol = (String) urlconnection.getVariable("ENPORTAL_PROTOCOL");
        
        if (protocol == null || protocol.trim().length() == 0) {
            protocol = "http";

            if (request.isSecure()) {
                protocol = "https";
                port = "443";
            }
            
            urlconnection.setVariableString("ENPORTAL_PROTOCOL", protocol); // Set all of these for later
        } else {
            if (protocol.equalsIgnoreCase("https")) port = "443"; 
        }

        // A port in the Host header overrides the default. "portal.example.com:8443" gives host
        // "portal.example.com" and port "8443".
        int portNum = host.indexOf(":");

        if (portNum != -1) {
            host = hostHeader.substring(0, portNum);
            port = hostHeader.substring(portNum + 1, hostHeader.length());
        }

        // Insert this data into the URLConnection object as a set of variable pairs for later usage.
        urlconnection.setVariableString("ENPORTAL_HOST_HEADER", hostHeader);
        urlconnection.setVariableString("ENPORTAL_HOST", host);
        // The same host value is published under two names.
        urlconnection.setVariableString("ENPORTAL_HOST_HEADER_HOST", host);
        urlconnection.setVariableString("ENPORTAL_PORT", port);
        
        // Done here
        return;
        
    }

}
