package com.evneren.eportal.loginproxy.client;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.Resource;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Essentially a dumb cache.  Any 'sophistication' related to when the cache entries should be evicted is handled elsewhere. In addition, this component
 * doesn't create and/or obtain LPSAuthenticationInfo objects, all it does is house them.
 * 
 */
public class LPSAuthenticationCache {

    /**
     * Server authentication info, keyed by host:port and host:port:realm.
     */
    private Map m_serverAuths;

    /**
     * Proxy authentication info, keyed by host:port and host:port:realm.
     */
    private Map m_proxyAuths;

    /**
     * Map of authenticators; allocated but not otherwise used here.
     */
    private Map m_lpsAuthenticators;

    /**
     * Separator between the parts of a cache key.
     */
    private static final String COLON = ":";

    /**
     * Holds LPSAuthentication objects keyed by authentication type and resource.
     */
    private Map m_lpsAuths = new HashMap(20);

    /**
     * Private method to select which auth cache map to use based on the given authentication info.
     * 
     * @param authInfo
     * @return
     */
    private Map selectCacheMap(LPSAuthenticationInfo authInfo) {
        // Any info that is not server type, including a type that is neither 'p' nor 's', goes to
        // the proxy map. Both maps are created in the constructor, so the result is never null.
        Map cacheMap = null;
        try {

            // determine which map to use
            if (authInfo.isServer()) {
                cacheMap = m_serverAuths;
            } else {
                cacheMap = m_proxyAuths;
            }

        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return cacheMap;
    }

    /**
     * private formated a key for the cache.
     * 
     * @param authInfo
     * @param includeRealm
     */
    private String buildCacheKey(boolean includeRealm, LPSAuthenticationInfo authInfo) {
        String realm = null;
        try {

            if (includeRealm) {
                realm = buildRealmKey(authInfo.getHost(), authInfo.getPort(), authInfo.getRealm());
            } else {
                realm = buildHostKey(authInfo.getHost(), authInfo.getPort());
            }

        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return realm;
    }

    /**
     * Generates a hashkey for this realm.
     * 
     * @param host
     *            the host for which the realm is encode.
     * @param port
     *            the port
     * @param realm
     *            The realm string
     * @return the hashkey for the host, port and realm
     */
    private String buildRealmKey(String host, int port, String realm) {
        StringBuilder keyBuilder = null;

        try {
            keyBuilder = new StringBuilder();
            // StringBuilder appends a null realm as the text "null", so a null realm gives
            // "h:80:null".
            keyBuilder = keyBuilder.append(buildHostKey(host, port)).append(COLON).append(realm);
            
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        
        return keyBuilder.toString();
    }
    
    /**
     * builds a cache key for the host and port.
     * @param host
     * @param port
     * @return
     */
    private String buildHostKey(String host, int port) {
        StringBuilder keyBuilder = null;

        try {
            keyBuilder = new StringBuilder();
            keyBuilder = keyBuilder.append(host).append(COLON).append(port);        
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        
        return keyBuilder.toString();
    }
    
    /**
     * Clears the LPSAuthentication, server and proxy maps. The authenticator map is left alone.
     */
    public void clear() {
        try {
            clearLPSAuthentication();
            clearServerAuthenticationInfo();
            clearProxyAuthenticationInfo();
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
    }

    /**
     * Remove the given AuthenticationInfo from the cache
     * 
     * @param authInfo
     */
    void removeFromCache(LPSAuthenticationInfo authInfo) {
        try {

            Map cacheMap = selectCacheMap(authInfo);

            if (cacheMap != null) {

                // The host:port key holds whichever info for that host and port was added last,
                // whatever its realm. Removing it can therefore drop an entry that was stored for
                // a different realm.
                cacheMap.remove(buildCacheKey(true, authInfo));

                if (authInfo.isCachedWithoutRealm()) {
                    cacheMap.remove(buildCacheKey(false, authInfo));
                }
            }
            
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        
        // Every removal also empties all cached LPSAuthentication objects, not just those matching
        // this info.
        clearLPSAuthentication();
        
    }

    /**
     * Add the given authentication info to this cache.
     * 
     * @param info
     *            the <code>LPSAuthenticationInfo</code> instance, non-null.
     */
    public void addToCache(LPSAuthenticationInfo info) {

        try {

            Map cacheMap = selectCacheMap(info);
            if (cacheMap != null) {

                String cacheKey = buildCacheKey(true, info);
                cacheMap.put(cacheKey, info);

                // also cache under the host:port key when the info asks for it
                if (info.isCachedWithoutRealm()) {
                    // A later info with the same host and port overwrites this host:port entry.
                    cacheMap.put(buildCacheKey(false, info), info);
                }
            }
            
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }

    }

    /**
     * Gets <code>LPSAuthenticationInfo</code> that matches the given host, port and realm.
     * 
     * @param host
     *            the host, non-null.
     * @param port
     *            the port
     * @param realm
     *            the realm
     * @return the authentication info
     */
    public LPSAuthenticationInfo getProxyAuthenticationInfo(String host, int port, String realm) {

        LPSAuthenticationInfo authInfo = null;
        
        try {

            String hashKey = buildRealmKey(host, port, realm);
            // The port is used exactly as given. Stored ports are never -1, because the
            // LPSAuthenticationInfo constructor turns -1 into 80.
            authInfo = (LPSAuthenticationInfo) m_proxyAuths.get(hashKey);
            
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }

        return authInfo;

    }

    /**
     * 
     * @param host
     * @param port
     * @return
     */
    public LPSAuthenticationInfo getProxyAuthenticationInfo(String host, int port) {

        LPSAuthenticationInfo authInfo = null;

        try {
            
            String hashKey = buildHostKey(host, port);
            authInfo = (LPSAuthenticationInfo) m_proxyAuths.get(hashKey);
            
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        
        return authInfo;
    }

    /**
     * Gets <code>LPSAuthenticationInfo</code> that matches the given url and realm.
     * 
     * @param url
     *            the url
     * @param realm
     *            the realm
     * @return the authentication info
     */
    public LPSAuthenticationInfo getServerAuthenticationInfo(URL url, String realm) {
        
        LPSAuthenticationInfo authInfo = null;
        
        try {
            
            // Applies the same -1 to 80 default as the LPSAuthenticationInfo constructor so the
            // keys match. An https URL with no explicit port is also looked up under 80.
            int port = url.getPort();
            if (port == -1) {
                port = 80;
            }

            String hashKey = buildRealmKey(url.getHost(), port, realm);
            authInfo = (LPSAuthenticationInfo) m_serverAuths.get(hashKey);

        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }

        return authInfo;

    }

    /**
     * 
     * @param url
     * @return
     */
    public LPSAuthenticationInfo getServerAuthenticationInfo(URL url) {
    
        LPSAuthenticationInfo authInfo = null;
        try {
            
            int port = url.getPort();
            if (port == -1) {
                port = 80;
            }

            String hashKey = buildHostKey(url.getHost(), port);
            authInfo = (LPSAuthenticationInfo) m_serverAuths.get(hashKey);
            
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }

        return authInfo;
    }
    
    /**
     * private used to create the local key which each individual authentication has for a given resource.
     * @param resource
     * @return
     */
    private String buildAuthenticationKey(Resource resource, String authType) {
        String authKey = null;
        try {
            StringBuilder builder = new StringBuilder();
            // The type and resource are joined with no separator, so "basic" and "/x" give
            // "basic/x".
            authKey = builder.append(authType).append(resource.getResource()).toString();
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return authKey;
    }
    
    /**
     * Sets a returned authentication.
     * @param auth the authentication
     * 
     */
    public void setAuthentication(LPSAuthentication auth) {
        try {
            String localCacheKey = buildAuthenticationKey(auth.getResource(), auth.getAuthenticationType());
            // Replaces any earlier authentication for the same type and resource.
            m_lpsAuths.put(localCacheKey, auth);            
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
    }
    
    /**
     * Returns an authentication for a resource / auth type
     * @param resource the resource
     * @param authType The authentication type
     * @return the local LPSAuthentication or null if none exists for that resource / auth type combo.
     */
    public LPSAuthentication getAuthentication(Resource resource, String authType) {
        
        LPSAuthentication localauth = null;
        try {
            String localCacheKey = buildAuthenticationKey(resource, authType);
            localauth = (LPSAuthentication) m_lpsAuths.get(localCacheKey);
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return localauth;
    }
    
    
    /**
     * Clears all cached server auth info.
     */
    public void clearServerAuthenticationInfo() {
        m_serverAuths.clear();
    }

    /**
     * Clears all cached proxy auth info.
     */
    public void clearProxyAuthenticationInfo() {
        m_proxyAuths.clear();
    }

    /**
     * Clears all cached LPSAuthentication objects.
     */
    public void clearLPSAuthentication() {
        m_lpsAuths.clear();
    }
    
    /**
     * All maps start empty. No method here synchronizes, so using one instance from several
     * threads needs outside locking.
     */
    public LPSAuthenticationCache() {
        m_lpsAuthenticators = new HashMap(10);
        m_proxyAuths = new HashMap(20);
        m_serverAuths = new HashMap(20);
    }

}
