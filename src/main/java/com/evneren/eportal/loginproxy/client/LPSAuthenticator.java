/*
 * Supplies credentials to the JDK's HTTP authentication callback for BASIC challenges.
 * getPasswordAuthentication maps the requesting protocol, address and port to a Resource, then
 * checks the shared LPSAuthenticationCache from LPSFactoryOverseer under the "basic" type. On a
 * miss, it asks the current session's LPSAuthenticationService and stores the returned
 * authentication back in the cache, so later challenges for the same resource are answered from
 * the cache. When there is no matching resource, no session, no service or no usable token, null
 * is returned and no credentials are offered.
 */
package com.evneren.eportal.loginproxy.client;

import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.LPSAuthenticationToken;
import com.evneren.eportal.loginproxy.Resource;
import com.evneren.eportal.loginproxy.ResourceValidForURL;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.RoleNotFoundException;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

// Supplies credentials when a BASIC authentication needs to take place.
public class LPSAuthenticator extends Authenticator {
    
    /**
     * Auth type used both for cache keys, which join the type and the resource string, and for
     * requests to the authentication service.
     */
    private static final String BASIC_AUTH_TYPE = "basic";
    
    /**
     * Stores the authentication in the shared cache, if there is one.
     * @param cachedAuth the authentication to store
     */
    
    private void cacheAuthentication(LPSAuthentication cachedAuth) {
        
        // The shared cache may be absent; the authentication is then dropped without error.
        LPSAuthenticationCache cache = LPSFactoryOverseer.getLPSAuthenticationCache();
        
        if (cache == null) {
            return;
        }
        
        cache.setAuthentication(cachedAuth);
    }
    
    /**
     * Returns null when there is no shared cache or no entry for this resource and type.
     */
    private LPSAuthentication findCachedAuthentication(Resource resource,String authType) {
        LPSAuthentication cachedAuth = null;
        
        LPSAuthenticationCache cache = LPSFactoryOverseer.getLPSAuthenticationCache();
        
        if (cache != null) {
            cachedAuth = cache.getAuthentication(resource, authType);
        }
        return cachedAuth;
    }
    
    /**
     * Stores under the type and resource key, replacing any earlier authentication for the same
     * pair.
     */
    public void setAuthentication(
            LPSAuthentication cacheAuth) {
        
            cacheAuthentication(cacheAuth);
    }
     
    public LPSAuthenticator() {}

    @Override
    protected PasswordAuthentication getPasswordAuthentication()
    {
        PasswordAuthentication returnAuth = null;
        
        int port = getRequestingPort();
        // The resource is resolved from the requesting site's IP address text, not its host name,
        // together with the protocol and port.
        String host = this.getRequestingSite().getHostAddress();
        Resource resource = ResourceValidForURL.getResource(getRequestingProtocol(),host, port, null);
        // No matching resource means the challenge is left unanswered.
        if(resource == null) {
        	return returnAuth;
        }
       
        // If we can't find a cached token get one.
        
        // Get the token from the cache, if one exists. 
        LPSAuthentication cachedAuth = findCachedAuthentication(resource, BASIC_AUTH_TYPE);
        
        // A cache hit skips the authentication service entirely.
        if (cachedAuth != null) {
            
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage("Got token from cache");
            }

            LPSAuthenticationToken token = cachedAuth.getLPSAuthenticationToken();
            returnAuth = new PasswordAuthentication(token.getUserName(), token.getPassword());
        } else {
        
            // Get the actor
            SessionContext sc = LPSFactoryOverseer.getOverseer().getSessionContext();
            
            if(sc != null) {
                LPSAuthenticationService as = sc.getLPSAuthenticationService();
                if(as != null) {
                    
                    LPSAuthentication auth;
                    try {
                        auth = as.getAuthentication(sc.getActor(), BASIC_AUTH_TYPE, resource, Boolean.TRUE);

                        if (auth != null) {
                            
                            // The service call may itself have placed the token in the cache, so
                            // the cache is read again and its token takes precedence over the one
                            // returned here.
                            cachedAuth = findCachedAuthentication(resource, BASIC_AUTH_TYPE);
                            
                            // If the token has made it into the cache, use it.
                            if (cachedAuth != null) {
                                LPSAuthenticationToken token = cachedAuth.getLPSAuthenticationToken();
                                
                                returnAuth = new PasswordAuthentication(token.getUserName(), token.getPassword());
                            } else {
                                // Otherwise, use one locally.
                                LPSAuthenticationToken token = auth.getLPSAuthenticationToken();
                                
                                // If the token or its auth definition is null, returnAuth stays
                                // null while the authentication is still cached below.
                                if (token != null) {
                                    AuthDefinition authDef = token.getAuthDefinition();
                                    if (authDef != null) {
                                        // A missing property leaves an empty string; with only a
                                        // username "u" defined, the result is user "u" with an
                                        // empty password.
                                        String un      = "";
                                        String passwd  = "";
                                        AuthProperty p = null;
                                        
                                        p = authDef.getAuthProperty("username");
                                        if(p != null) {
                                            un = p.getValue(null, AuthProperty.USAGE_MODE);
                                        }
                                        
                                        p = authDef.getAuthProperty("password");
                                        if(p != null) {
                                            passwd = p.getValue(null, AuthProperty.USAGE_MODE);
                                        }

                                        returnAuth = new PasswordAuthentication(un, passwd.toCharArray());
                                    }
                                }
                            }
                            
                            setAuthentication(auth);
                            
                            if (CRSDebug.getDebug().willLog()) {
                                CRSDebug.getDebug().logMessage("Got token from server");
                            }

                        }
                        
                    } catch (RoleNotFoundException e) {
                        // Only RoleNotFoundException is caught here; any other exception from the
                        // service propagates to the caller.
                        e.printStackTrace();
                        returnAuth = null;
                    } 
                }
            }
        }

        
        // Rebuilds the result from the user name and the password's string form; debug logging
        // records the user name only.
        if (returnAuth != null) {
            String password = new String(returnAuth.getPassword());
            String userName = returnAuth.getUserName();
            
            if (CRSDebug.getDebug().willLog()) {
                CRSDebug.getDebug().logMessage("Username=" + userName);
            }
            
            returnAuth = new PasswordAuthentication(userName, password.toCharArray());
        }
        
        return returnAuth;
    }             
}
