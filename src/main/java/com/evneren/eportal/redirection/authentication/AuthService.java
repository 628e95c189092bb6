/*
 * Creates, looks up, stores and removes login-proxy authentication entries for a session, working
 * through the session's LPSAuthenticationService. Methods that take a URL first turn it into a
 * host-and-port ResourceValidForURL through createResource, and bind entries to the session
 * actor's user. When the lps.checkaddress property is "true", lookups and removals keyed by host
 * name also try the host's resolved IP address. A null session makes every method log a WARNING
 * and then return null or do nothing. Callers get the single shared instance from getService.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.LPSAuthenticationWrapper;
import com.evneren.eportal.loginproxy.Resource;
import com.evneren.eportal.loginproxy.ResourceValidForURL;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;

import java.net.URL;
import java.net.UnknownHostException;

public class AuthService {
    /**
     * Read once, when the class loads; getAuthentication uses this cached value, while removeToken
     * reads the property again on each call through the key below.
     */
    private static final String CHECK_ADDRESS_FLAG_PROP =
        Config.getConfig().getProperty("lps.checkaddress");
    private static final String CHECK_ADDRESS_FLAG = "lps.checkaddress";
    private static AuthService m_sharedService = null;

    /**
     * The component argument is not used here; the call only delegates to the two-argument
     * overload.
     */
    public AuthDefinition getAuthDefinition(String definitionname, SessionContext session, PWTChannel component) {
        return getAuthDefinition(definitionname, session);

    }

    /**
     * Returns null after logging at level WARNING when there is no session.
     */
    public AuthDefinition getAuthDefinition(String definitionname, SessionContext session) {

        if (session != null) {
            LPSAuthenticationService authService = session.getLPSAuthenticationService();
            return authService.getAuthenticationDefinition(definitionname);
        }
        else {
            CRSDebug.getDebug().logMessage(DebugError.WARNING, this.getClass().getName(), "getAuthDefinition", "Session is null!");
        }
        return null;
    }

    /**
     * The wrapper's resource must be a ResourceValidForURL; otherwise the cast throws, the
     * exception is printed and nothing is stored. The session and component are attached to the
     * resource before the entry is handed to the service.
     */
    public void setAuthentication(LPSAuthentication wrapper, SessionContext session, PWTChannel component) {

        if (session != null) {
            try {
                LPSAuthenticationService authService = session.getLPSAuthenticationService();
                ResourceValidForURL res = (ResourceValidForURL) wrapper.getResource();
                res.setSessionContext(session);
                res.setComponent(component);
                authService.setAuthentication(wrapper);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            CRSDebug.getDebug().logMessage(DebugError.WARNING, this.getClass().getName(), "setAuthentication", "Session is null!");
        }
    }

    /**
     * Builds a fresh entry from the definition and a URL-derived resource, binds it to the actor's
     * user and stores its wrapper; any exception in that step is printed and swallowed.
     */
    public void setAuthentication(AuthDefinition def , String udataId, URL url, SessionContext session, PWTChannel component) {

        if (session != null) {
            LPSAuthenticationService authService = session.getLPSAuthenticationService();
            Actor actor = session.getActor();
            Resource resource = createResource(url, session, component);
            try {
                LPSAuthentication LPSAuth = new LPSAuthentication(def, resource);
                LPSAuth.setValidForUser(actor.getUser());
                authService.setAuthentication(LPSAuth.getLPSAuthenticationWrapper());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            CRSDebug.getDebug().logMessage(DebugError.WARNING, this.getClass().getName(), "setAuthentication", "Session is null!");
        }
    }
    
    /**
     * Removes the entry keyed by host name and then, when address checking is on, the entry keyed
     * by the resolved IP, so an entry stored under either form is cleared.
     */
    public void removeToken(String udataId, URL url, String definitionname, SessionContext session, PWTChannel component) {
        if (session != null) {
            LPSAuthenticationService authService = session.getLPSAuthenticationService();
            Actor actor = session.getActor();
            Resource res = createResource(url, session, component);
            try {
                authService.removeAuthentication(actor, definitionname, res);

                // Also remove the entry stored under the resolved host address
                if (new Boolean(Config.getConfig().getProperty(CHECK_ADDRESS_FLAG)).booleanValue() &&
                        res instanceof ResourceValidForURL) {

                    ResourceValidForURL rvfURL = (ResourceValidForURL)res;
                    String hostName = rvfURL.getHostName();
                    java.net.InetAddress inet=null;
                    try {
                        inet = java.net.InetAddress.getByName(hostName);
                        // This changes the host inside res itself, so the second removal looks up
                        // the IP form. If the lookup fails, only the name-based removal has taken
                        // effect.
                        rvfURL.setHost( inet.getHostAddress());
                        authService.removeAuthentication(actor, definitionname, res);
                    }
                    catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            CRSDebug.getDebug().logMessage(DebugError.WARNING, this.getClass().getName(), "removeToken", "Session is null!");
        }
    }

    public Resource createResource(URL url, SessionContext session, PWTChannel component) {
        String port = "";
        String host = url.getHost();
        int pt = url.getPort();
       
        // getPort returns -1 when the URL carries no explicit port, so the protocol's default is
        // filled in.
        if (pt == -1) {
            if (url.getProtocol().equals("https")) {
                port = "443";
            }
            else {
                port = "80";
            }
        }
        else {
            port = String.valueOf(pt);
        }

        ResourceValidForURL resource = new ResourceValidForURL(host, port, null);
        resource.setSessionContext(session);
        resource.setComponent(component);
        return resource;

    }

    /**
     * Looks up by host name first and falls back to the resolved IP only when that finds nothing
     * and the cached flag is on; any exception yields null.
     */
    public LPSAuthentication getAuthentication(String udataId, URL url, String definitionname, SessionContext session, PWTChannel component) {
        LPSAuthentication LPSAuth = null;

        if (session != null) {
            LPSAuthenticationService authService = session.getLPSAuthenticationService();
            Actor actor = session.getActor();
            Resource resource = createResource(url, session, component);
            try {
                LPSAuth = authService.getAuthentication(actor, definitionname, resource, new Boolean(true));

                // Retry with the resolved host address when nothing was found by host name
                if(new Boolean(CHECK_ADDRESS_FLAG_PROP).booleanValue() &&
                        LPSAuth == null && resource instanceof ResourceValidForURL) {

                    ResourceValidForURL rvfURL = (ResourceValidForURL)resource;
                    String hostName = rvfURL.getHostName();
                    java.net.InetAddress inet=null;
                    try{
                        inet = java.net.InetAddress.getByName(hostName);
                        // Rewrites the host on the same resource object, so the retry below uses
                        // the IP address.
                        rvfURL.setHost( inet.getHostAddress());
                        LPSAuth = authService.getAuthentication(actor, definitionname, resource, new Boolean(true));
                    }
                    catch(UnknownHostException e){
                        e.printStackTrace();
                        LPSAuth = null;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                LPSAuth = null;
            }
            return LPSAuth;
        }
        else {
            CRSDebug.getDebug().logMessage(DebugError.WARNING, this.getClass().getName(), "getAuthentication", "Session is null!");
        }
        return null;
    }

    /**
     * Creates the shared instance on first call and returns that same instance afterwards.
     */
    public static AuthService getService() {
        if (m_sharedService == null) {
            m_sharedService = new AuthService();
        }
        return m_sharedService;
    }

    private void initialize() {
    }

    /**
     * Protected, so outside code gets an instance through getService or a subclass.
     */
    protected AuthService() {
        initialize();
    }

    /**
     * Builds an entry from the named definition without storing it. An unknown name gives a null
     * definition and returns null without logging.
     */
    public LPSAuthenticationWrapper createAuthentication(URL url, String definitionname, SessionContext session, PWTChannel component) {
        if (session != null) {
            AuthDefinition authDef = getAuthDefinition(definitionname, session);
            if (authDef != null) {
                Actor actor = session.getActor();
                Resource resource = createResource(url, session, component);
                LPSAuthentication LPSAuth = new LPSAuthentication();
                LPSAuth.setAuthDefinition(authDef);
                LPSAuth.setResource(resource);
                LPSAuth.setValidForUser(actor.getUser());

                return LPSAuth.getLPSAuthenticationWrapper();
            }
        }
        else {
            CRSDebug.getDebug().logMessage(DebugError.WARNING, this.getClass().getName(), "createAuthentication", "Session is null!");
        }
        return null;
    }
    /**
     * Same as the name-based overload but with the definition given directly; a null definition
     * returns null without logging. The wrapper is returned as an LPSAuthentication, which
     * compiles only because the wrapper type is assignable to it.
     */
    public LPSAuthentication createAuthentication(String udataId, URL url, AuthDefinition authDef, SessionContext session, PWTChannel component) {
        if (session != null) {
            if (authDef != null) {
                Actor actor = session.getActor();
                Resource resource = createResource(url, session, component);

                LPSAuthentication LPSAuth = new LPSAuthentication();
                LPSAuth.setAuthDefinition(authDef);
                LPSAuth.setResource(resource);
                LPSAuth.setValidForUser(actor.getUser());

                return LPSAuth.getLPSAuthenticationWrapper();
            }
        }
        else {
            CRSDebug.getDebug().logMessage(DebugError.WARNING, this.getClass().getName(), "createAuthentication", "Session is null!");
        }
        return null;
    }
}
