package com.evneren.eportal.loginproxy.client;

import com.evneren.eportal.config.Config;
import com.phaos.SSL.SSLParams;
import com.phaos.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.apache.commons.httpclient.HttpConnectionManager;

/**
 * URL stream handler for the lps, lpss, http and https protocols.
 *
 **/
public class LPSStreamHandler extends URLStreamHandler
{

    private HttpConnectionManager m_connectionManager;


    public static byte rootCAFingerprints[][] = {
                    Utils.fromHexString("115632b0c42739458d5cf441895f1c72"), 
                    Utils.fromHexString("64ca0af76e3c7766d0ce3cf71ca3bd68"), 
                    Utils.fromHexString("2c61b4916faedd7c26d72e2efe9c5248") };

    private SSLParams m_params;
    private String defaultProxy;

    protected int proxyPort;
    protected String proxy;

    // Connectivity Configuration Parameters
    protected boolean m_configureForMaximumCompatibility;
    protected boolean m_connectDebug;
    protected boolean m_connectTCPNoDelaySet;
    protected boolean m_connectTCPNoDelay;
    protected boolean m_connectPipelineSet;
    protected boolean m_connectPipeline;
    protected boolean m_connectResumableSet;
    protected boolean m_connectResumable;
    protected boolean m_connectPropertySet; 
    protected String m_connectProperty;

    // Set connection properties
    public static final String CONNECT_DEFAULT_VALUE = "default";
    
    public static final String CONNECT_CONFIGUREFORMAXCOMPATABILITY_KEY = 
                        "crs.ssl.config.connection.configureformaximumcompatibility";
    
    public static final String CONNECT_DEBUG_KEY = 
                        "crs.ssl.config.connection.debug";
    
    public static final boolean CONNECT_TCPNODELAY_DEFAULT = true;
    public static final String CONNECT_TCPNODELAY_KEY = 
                        "crs.ssl.config.connection.tcpNoDelay";

    public static final boolean CONNECT_PIPELINE_DEFAULT = false;
    public static final String CONNECT_PIPELINE_KEY = 
                        "crs.ssl.config.connection.pipeline";

    public static final boolean CONNECT_RESUMABLE_DEFAULT = true;
    public static final String CONNECT_RESUMABLE_KEY = 
                        "crs.ssl.config.connection.resumable";


    public static final String CONNECT_PROPERTY_DEFAULT = "Keep-Alive";
    public static final String CONNECT_PROPERTY_KEY = 
                        "crs.ssl.config.connection.property";

    public LPSStreamHandler() { 
    
        super(); 
        // Initialize connectivity properties
        m_connectPropertySet = false;
        m_connectProperty = CONNECT_PROPERTY_DEFAULT;
        
        m_connectResumable = CONNECT_RESUMABLE_DEFAULT;
        m_connectResumableSet = false;
        
        m_connectPipeline = CONNECT_PIPELINE_DEFAULT;
        m_connectPipelineSet = true;

        m_connectTCPNoDelay = CONNECT_TCPNODELAY_DEFAULT;
        m_connectTCPNoDelaySet = false;

        m_connectDebug = false;
        m_configureForMaximumCompatibility = true;

        m_connectionManager = null;

        proxy = null;
        proxyPort = -1;

        loadConfig();
    }

    /**
     * Sets the connection manager used by this handler.
     *
     **/
    public void setConnectionManager ( HttpConnectionManager manager ) {
        m_connectionManager = manager;
    }

    /**
     * Gets the connection manager, fetching it from the overseer if none is set.
     *
     **/
    public HttpConnectionManager getConnectionManager() {
    
        if ( m_connectionManager == null ) {
            setConnectionManager(
                    LPSFactoryOverseer.getOverseer().getConnectionManager() );
        }

        return m_connectionManager;

    }

    // Maps the crs and crss protocols to http and https, defaulting the port to 80 or 443.
    protected URL convertURL(URL base, String protocol, String host, int port, String file, String anchor) {

        URL ret = null;
        try {

            if(port == -1) port = (protocol.equals("crss") || protocol.equals("https")) ? 443 : 80;

            if(anchor != null && anchor.length() != 0) {

                file = file + "#";
                file = file + anchor;

            }

            if(protocol.equals("crs")) protocol = "http";
            else if(protocol.equals("crss")) protocol = "https";

            ret = new URL(protocol, host, port, file);

        }
        catch(MalformedURLException e1) {

            ret = null;

        }

        return ret;

    }

    public LPSStreamHandler(String prox, int port) {
        this();
        proxy = prox;
        proxyPort = port;
        loadConfig();

    }

    // Creates the SSLParams object that contains all of
    // the SSL connectivity and security parameters, based 
    // on the optional configuration items loaded into the 
    // configuration object.
    private SSLParams createSslParams() {

      SSLParams sslParams = new SSLParams();
      sslParams.setDebug(m_connectDebug);
      sslParams.setAllowSSL2(false);
      sslParams.setAllowSSL3(false);
      sslParams.setAllowTLS1(true);
      sslParams.setIgnoreUnexpectedEOF(false);
      sslParams.setRootCAFingerprints(rootCAFingerprints);
      if (m_connectResumableSet) {
          sslParams.setResumableSessions(m_connectResumable);
      }

      if (m_configureForMaximumCompatibility) {
          sslParams.configureForMaximumCompatibility();
      }

      return sslParams;
    }

    // Determines the SSL parameter instance to use based on the 
    // destination of the SSL connection.
    @SuppressWarnings("unused")
    private SSLParams getParamsForUrl(URL url) {
      return m_params;
    }

    // Determines the SSL parameter instance to use based on the 
    // host:port String used to represent the destination of 
    // the SSL connection.
    @SuppressWarnings("unused")
    private SSLParams getParamsForName(String host) {
      return m_params;
    }

    // This is called by the constructor to load or reload the
    // configuration parameters set by the user.
    private void loadConfig() {
        //determine the SSL parameters present in the config file.
        String tempString;

        tempString = Config.getConfig().getProperty(CONNECT_PROPERTY_KEY);
        if ((tempString != null) &&
            !tempString.equals(CONNECT_DEFAULT_VALUE)) {
            m_connectPropertySet = true;
            m_connectProperty = tempString;
        }

        tempString = Config.getConfig().getProperty(CONNECT_RESUMABLE_KEY);
        if ((tempString != null) &&
            !tempString.equals(CONNECT_DEFAULT_VALUE)) {
            m_connectResumableSet = true;
            m_connectResumable = Config.isTrue(tempString);
        }

        tempString = Config.getConfig().getProperty(CONNECT_PIPELINE_KEY);
        if(tempString != null) {

            if (tempString.equals(CONNECT_DEFAULT_VALUE)) {
                m_connectPipelineSet = false;
            }
            else {
                m_connectPipelineSet = true;
                m_connectPipeline = Config.isTrue(tempString);
            }

        }

        tempString = Config.getConfig().getProperty(CONNECT_TCPNODELAY_KEY);
        if ((tempString != null) &&
            !tempString.equals(CONNECT_DEFAULT_VALUE)) {
                m_connectTCPNoDelaySet = true;
                m_connectTCPNoDelay = Config.isTrue(tempString);
        }

        tempString = Config.getConfig().getProperty(CONNECT_DEBUG_KEY);
        if((tempString != null) && tempString.equalsIgnoreCase("true")) {
            m_connectDebug = true;
        }

        tempString = Config.getConfig().
            getProperty(CONNECT_CONFIGUREFORMAXCOMPATABILITY_KEY);
        if((tempString != null) && tempString.equalsIgnoreCase("false")) {
            m_configureForMaximumCompatibility = false;
        }
        m_params = createSslParams();
    }

/** open http URLConnection
 *  caller should access the content by its getInputStream() and
 *  getOutputStream methods
 *      @param url URL to create HttpURLConnection object with
 **/
    public URLConnection openConnection(URL url) throws MalformedURLException, IOException {

        URLConnection ret = null;
        if(url.getProtocol().equalsIgnoreCase("lps") ||
           url.getProtocol().equalsIgnoreCase("http")) {                       
            ret = new LPSURLConnection(url, this);
        }

        else if(url.getProtocol().equalsIgnoreCase("lpss") ||
            url.getProtocol().equalsIgnoreCase("https")) {

            ret = new LPSURLConnection(url, this); // second parameter is the address of this!
        }

        return ret;

    }

}
