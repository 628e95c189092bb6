/*
 * Holds the HTTP client connection settings: three timeouts, an optional proxy host and port,
 * total and per-host connection limits, and server and proxy credentials. The constructor sets
 * built-in defaults and then calls initialize, which replaces the timeouts, proxy and limits with
 * values parsed from configuration properties read once when the class loads. Parsing is lenient:
 * a missing or unparsable number falls back to its default, and a missing or blank proxy host
 * leaves the host null, which isHttpProxy reports as no proxy. Credentials are never loaded from
 * configuration and stay null until set.
 */
package com.evneren.eportal.redirection.control.data;

import com.evneren.eportal.config.Config;
import com.evneren.util.Copyable;

import org.apache.commons.httpclient.Credentials;

public class ConnectionParameters implements Copyable

{
    //========Class fields================
    private int m_connectionTimeout = 0;
    private int m_connectionWaitTimeout;
    private int m_connectionFactoryTimeout;
    private String m_httpProxyHost;
    private int m_httpProxyPort;
    private int m_maxConnections;
    private int m_maxConnectionsPerHost;
    private Credentials m_httpCredentials;
    private Credentials m_httpProxyCredentials;


    /**
     * True whenever a host has been set, even an empty one set directly through setHttpProxyHost;
     * initialize never stores a blank host because trimOrDefault turns it into null.
     */
    public boolean isHttpProxy()
    {
        return (m_httpProxyHost == null) ? false : true;
    }

    /**
     * Shallow copy through Object.clone: primitive and string fields are copied, but both
     * Credentials references are shared with the original. Returns null if super.clone throws.
     */
    public Object clone()
    {
        ConnectionParameters cloned = null;
        try
        {
            cloned = (ConnectionParameters) super.clone();
        }
        catch (CloneNotSupportedException cnse) {}
        return cloned;
    }

    public void setHttpProxyCredentials(Credentials i_httpCredentials)
    {
        m_httpProxyCredentials = i_httpCredentials;
    }

    public void setHttpCredentials(Credentials i_httpCredentials)
    {
        m_httpCredentials = i_httpCredentials;
    }

    public Credentials getHttpCredentials()
    {
        return m_httpCredentials;
    }

    public Credentials getHttpProxyCredentials()
    {
	    return m_httpProxyCredentials;
    }

    public int getHttpProxyPort()
    {
	    return m_httpProxyPort;
    }

    public void setHttpProxyPort(int i_proxyPort)
    {
        m_httpProxyPort = i_proxyPort;
    }

    public void setHttpProxyHost(String i_proxyHost)
    {
        m_httpProxyHost = i_proxyHost;
    }

    /**
     * Splits "host:port" at the first colon and trims both parts, e.g. "proxy.local : 8080" gives
     * host "proxy.local" and port 8080; with no colon the whole string, untrimmed, becomes the
     * host and the port is 80. A port part that is not an integer, as in "a:b:c", throws
     * NumberFormatException before either field changes, and a null address throws
     * NullPointerException.
     */
    public void setHttpProxy(String i_proxyAddress)
    {
        int httpProxyPort = 80;
        String httpProxyHost = i_proxyAddress;
        int colonLoc = i_proxyAddress.indexOf(":");
        if ( colonLoc != -1 )
        {
            httpProxyPort = (new Integer(i_proxyAddress.substring(colonLoc+1).trim()));
            httpProxyHost = i_proxyAddress.substring(0, colonLoc).trim();
        }
        setHttpProxyHost(httpProxyHost);
        setHttpProxyPort(httpProxyPort);
    }

    public String getHttpProxyHost()
    {
	    return m_httpProxyHost;
    }

    public int getConnectionWaitTimeout()
    {
	    return m_connectionWaitTimeout;
    }

    public void setConnectionWaitTimeout(int i_timeout)
    {
        m_connectionWaitTimeout = i_timeout;
    }

    public int getConnectionFactoryTimeout()
    {
	    return m_connectionFactoryTimeout;
    }

    public void setConnectionFactoryTimeout(int i_timeout)
    {
        m_connectionFactoryTimeout = i_timeout;
    }

    public int getMaxConnectionsPerHost()
    {
	    return m_maxConnectionsPerHost;
    }

    public void setMaxConnectionsPerHost(int i_maxConnectionsPerHost)
    {
        m_maxConnectionsPerHost = i_maxConnectionsPerHost;
    }

    public int getMaxConnections()
    {
	    return m_maxConnections;
    }

    public void setMaxConnections(int i_maxConnections)
    {
        m_maxConnections = i_maxConnections;
    }

    public int getConnectionTimeout()
    {
	    return m_connectionTimeout;
    }

    public void setConnectionTimeout(int i_timeout)
    {
        m_connectionTimeout = i_timeout;
    }

    private static final int DEFAULT_INT = -1;
    private static final int DEFAULT_TIMEOUT = 0;
    private static final int DEFAULT_PROXYPORT = 80;
    private static final String DEFAULT_STRING = "";

    /**
     * Returns defaultValue when str is null or does not parse after trimming, e.g. " 30 " gives 30
     * and "30s" gives the default.
     */
    private int parseIntOrDefault(String str, int defaultValue)
    {
        int value = defaultValue;
        if ( str != null )
        {
            try
            {
	            String strTrimmed = str.trim();
	            value = (new Integer(strTrimmed));
            }
            catch (NumberFormatException nfe) {}
        }
        return value;
    }

    /**
     * Same parsing, with -1 as the fallback.
     */
    private int parseInt(String str)
    {
        return parseIntOrDefault(str, -1);
    }

    /**
     * Null, empty or whitespace-only input yields defaultVal, which may itself be null; otherwise
     * the trimmed string is returned.
     */
    private String trimOrDefault(String str, String defaultVal)
    {
	    String out = defaultVal;
	    if(str != null)
	    {
		    out = str.trim();
		    if(out.length() == 0)
		    {
				out = defaultVal;
		    }
	    }
		return out;
    }

    private String trimOrEmpty(String str)
    {
		return trimOrDefault(str, DEFAULT_STRING);
    }

    /**
     * <p>Initializes values from Config object, via calls to get calls.</p>
     */
    protected void initialize()
    {
        // Every setter here is always called, so each value the constructor set is replaced,
        // either by the configured value or by the same default used there. E.g. a maxconnections
        // property of "abc" gives 100, and a proxy host of "  " gives null, so isHttpProxy is
        // false.
        setConnectionTimeout(parseIntOrDefault(CONFIG_CONNECTION_TIMEOUT_VAL, DEFAULT_TIMEOUT));
        setConnectionWaitTimeout(parseIntOrDefault(CONFIG_CONNECTION_WAITTIMEOUT_VAL, DEFAULT_TIMEOUT));
        setConnectionFactoryTimeout(parseIntOrDefault(CONFIG_CONNECTION_FACTORYTIMEOUT_VAL, DEFAULT_TIMEOUT));
        setHttpProxyHost(trimOrDefault(CONFIG_CONNECTION_PROXYHOST_VAL, null));
        setHttpProxyPort(parseIntOrDefault(CONFIG_CONNECTION_PROXYPORT_VAL, DEFAULT_PROXYPORT));
        setMaxConnections(parseIntOrDefault(CONFIG_CONNECTION_MAXCONNECTIONS_VAL, 100));
        setMaxConnectionsPerHost(parseIntOrDefault(CONFIG_CONNECTION_MAXCONNECTIONSPERHOST_VAL, 25));
    }

    //========Private CONSTANTS for Config parameters======
    private static final String CONFIG_CONNECTION_TIMEOUT_VAL = Config.getConfig().getProperty("crs.http.connection.timeout");
	/**
	 * Property names looked up in Config; the connection timeout value above passes its name as a
	 * literal rather than through CONFIG_CONNECTION_TIMEOUT_TAG.
	 */
	private static final String CONFIG_CONNECTION_MAXCONNECTIONSPERHOST_TAG = "crs.http.connection.maxconnectionsperhost";
    private static final String CONFIG_CONNECTION_MAXCONNECTIONS_TAG = "crs.http.connection.maxconnections";
     private static final String CONFIG_CONNECTION_PROXYPORT_TAG = "crs.http.connection.proxy.port";
    private static final String CONFIG_CONNECTION_PROXYHOST_TAG = "crs.http.connection.proxy.host";
    private static final String CONFIG_CONNECTION_FACTORYTIMEOUT_TAG = "crs.http.connection.factorytimeout";
    private static final String CONFIG_CONNECTION_WAITTIMEOUT_TAG = "crs.http.connection.waittimeout";
    private static final String CONFIG_CONNECTION_TIMEOUT_TAG = "crs.http.connection.timeout";

    /**
     * These strings are read from Config once, when the class is initialised, so every instance
     * parses the same values and later configuration changes are not picked up.
     */
    private static final String CONFIG_CONNECTION_WAITTIMEOUT_VAL = Config.getConfig().getProperty(CONFIG_CONNECTION_WAITTIMEOUT_TAG);
    private static final String CONFIG_CONNECTION_FACTORYTIMEOUT_VAL = Config.getConfig().getProperty(CONFIG_CONNECTION_FACTORYTIMEOUT_TAG);
    private static final String CONFIG_CONNECTION_PROXYHOST_VAL = Config.getConfig().getProperty(CONFIG_CONNECTION_PROXYHOST_TAG);
    private static final String CONFIG_CONNECTION_PROXYPORT_VAL = Config.getConfig().getProperty(CONFIG_CONNECTION_PROXYPORT_TAG);
    private static final String CONFIG_CONNECTION_MAXCONNECTIONS_VAL = Config.getConfig().getProperty(CONFIG_CONNECTION_MAXCONNECTIONS_TAG);
    private static final String CONFIG_CONNECTION_MAXCONNECTIONSPERHOST_VAL = Config.getConfig().getProperty(CONFIG_CONNECTION_MAXCONNECTIONSPERHOST_TAG);
    //========Constructors===============
    public ConnectionParameters()
    {
	    // Same defaults as those passed in initialize, which overwrites these fields straight
	    // away; credentials are not assigned and stay null.
	    m_connectionTimeout = 0;
	    m_connectionWaitTimeout = 0;
        m_connectionFactoryTimeout = 0;
        m_httpProxyHost = null;
        m_httpProxyPort = 80;
        m_maxConnections = 100;
        m_maxConnectionsPerHost = 25;
        initialize();
    }

}
