/*
 * Stand-in for the HTTPS connection class of the Phaos SSL toolkit (commercial, not available),
 * handing on to the JDK's javax.net.ssl.HttpsURLConnection: the protocol versions of the
 * SSLParams are enabled on the JSSE socket, a proxy set here is used. The JDK writes the CONNECT
 * request to the proxy itself, so proxy request properties and the proxy HTTP minor version are
 * kept but not sent.
 */
package com.phaos.https;

import com.phaos.SSL.SSLParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens the JDK connection lazily on the first getInputStream and reuses it on later calls, so the
 * proxy and SSLParams take effect only if set before that first call; setter calls after it do not
 * change the open connection. Without SSLParams, the JDK's default socket factory and protocol
 * versions are used.
 */
public class HttpsURLConnection
{
    private URL m_url;
    private SSLParams m_params = null;
    private String m_proxyHost = null;
    private int m_proxyPort = -1;
    private int m_proxyVersionMinor = 1;
    private Map m_proxyProperties = new HashMap();
    private javax.net.ssl.HttpsURLConnection m_connection = null;

    public HttpsURLConnection(String url) throws IOException
    {
        m_url = new URL(url);
    }

    public void setSSLParams(SSLParams params)
    {
        m_params = params;
    }

    public void setProxy(String host, int port)
    {
        m_proxyHost = host;
        m_proxyPort = port;
    }

    public void setHttpProxyVersionMinor(int minor)
    {
        m_proxyVersionMinor = minor;
    }

    public void setProxyRequestProperty(String key, String value)
    {
        m_proxyProperties.put(key, value);
    }

    public InputStream getInputStream() throws IOException
    {
        return connection().getInputStream();
    }

    private javax.net.ssl.HttpsURLConnection connection() throws IOException
    {
        if (m_connection == null)
        {
            Proxy proxy = (m_proxyHost == null) ? Proxy.NO_PROXY
                : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(m_proxyHost, m_proxyPort));
            m_connection = (javax.net.ssl.HttpsURLConnection) m_url.openConnection(proxy);
            if (m_params != null)
            {
                m_connection.setSSLSocketFactory(new ProtocolSocketFactory(
                    (SSLSocketFactory) SSLSocketFactory.getDefault(), m_params.getProtocols()));
            }
        }
        return m_connection;
    }

    /**
     * Enables on each socket the allowed protocols the JSSE provider supports.
     */
    private static class ProtocolSocketFactory extends SSLSocketFactory
    {
        private SSLSocketFactory m_factory;
        private String[] m_protocols;

        ProtocolSocketFactory(SSLSocketFactory factory, String[] protocols)
        {
            m_factory = factory;
            m_protocols = protocols;
        }

        private Socket enable(Socket socket)
        {
            SSLSocket ssl = (SSLSocket) socket;
            List supported = Arrays.asList(ssl.getSupportedProtocols());
            List enabled = new java.util.ArrayList();
            for (int i = 0; i < m_protocols.length; i++)
            {
                if (supported.contains(m_protocols[i]))
                    enabled.add(m_protocols[i]);
            }
            ssl.setEnabledProtocols((String[]) enabled.toArray(new String[enabled.size()]));
            return ssl;
        }

        public String[] getDefaultCipherSuites()
        {
            return m_factory.getDefaultCipherSuites();
        }

        public String[] getSupportedCipherSuites()
        {
            return m_factory.getSupportedCipherSuites();
        }

        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
        {
            return enable(m_factory.createSocket(s, host, port, autoClose));
        }

        public Socket createSocket(String host, int port) throws IOException
        {
            return enable(m_factory.createSocket(host, port));
        }

        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
        {
            return enable(m_factory.createSocket(host, port, localHost, localPort));
        }

        public Socket createSocket(InetAddress host, int port) throws IOException
        {
            return enable(m_factory.createSocket(host, port));
        }

        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
        {
            return enable(m_factory.createSocket(address, port, localAddress, localPort));
        }
    }
}
