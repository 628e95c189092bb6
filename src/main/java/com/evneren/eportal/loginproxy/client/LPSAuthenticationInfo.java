package com.evneren.eportal.loginproxy.client;

import sun.net.www.HeaderParser;

/**
 * Base for cached credentials. Type, host, port and realm form the cache keys in
 * LPSAuthenticationCache, and subclasses supply the header name and value.
 */
abstract class LPSAuthenticationInfo {
    /**
     * The authentication realm.
     */
    protected String m_realm;

    /**
     * Authentication applies to to this port
     */
    protected int m_port;

    /**
     * Authentication applies to this host
     */
    protected String m_host;

    /**
     * Authentication type: proxy or server
     */
    protected char m_type;

    /**
     * The only m_type values that isProxy and isServer recognise. Any other char makes both of
     * them return false.
     */
    static final char PROXY_AUTHENTICATION = 'p';

    static final char SERVER_AUTHENTICATION = 's';

    /**
     * Return the authentication realm.
     * 
     * @return the realm
     */
    public String getRealm() {
        return m_realm;
    }

    /**
     * Return the port
     * 
     * @return the port
     */
    public int getPort() {
        return m_port;
    }

    /**
     * Get the host
     * 
     * @return the host
     */
    public String getHost() {
        return m_host;
    }

    /**
     * Is this a proxy-related authentication
     * 
     * @return
     */
    boolean isProxy() {
        boolean b = false;
        try {
            if (LPSAuthenticationInfo.PROXY_AUTHENTICATION == m_type) {
                b = true;
            } else {
                b = String.valueOf(LPSAuthenticationInfo.PROXY_AUTHENTICATION).equals(String.valueOf(m_type));
            }
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return b;
    }

    /**
     * Is this a server-related authentication
     * 
     * @return
     */
    boolean isServer() {
        boolean b = false;
        try {
            if (LPSAuthenticationInfo.SERVER_AUTHENTICATION == m_type) {
                b = true;
            } else {
                b = String.valueOf(LPSAuthenticationInfo.SERVER_AUTHENTICATION).equals(String.valueOf(m_type));
            }
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return b;
    }

    /**
     * Applys the appropriate authorization header to the given connection.
     * 
     * @param urlConn
     *            the connection
     * @param parser
     *            not used
     * @return
     */
    boolean applyAuthHeader(LPSURLConnection urlConn, HeaderParser parser) {
        // The parser is ignored. Returns true whenever the header was set, and any exception from
        // the connection propagates to the caller.
        boolean canRetry = false;
        try {
            urlConn.setAuthorizationHeader(getAuthHeaderName(), getAuthHeaderValue());
            canRetry = true;
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return canRetry;
    }

    /**
     * Return the authorization header value, for the appropriate authentication.
     * 
     * @return the value
     */
    abstract String getAuthHeaderValue();

    /**
     * Return the authorization header name, for the appropriate authentication.
     * 
     * @return the name
     */
    abstract String getAuthHeaderName();

    /**
     * Whether this info is also cached under its host:port key, without the realm.
     * 
     * @return
     */
    abstract boolean isCachedWithoutRealm();

    LPSAuthenticationInfo(char type, String host, int port, String realm) {
        m_type = type;
        m_host = host;
        // -1, meaning no explicit port, becomes 80 even for https. Cache lookups must apply the
        // same default to find this entry.
        m_port = port == -1 ? 80 : port;
        m_realm = realm;
    }

}
