/*
 * Maps the HttpURLConnection contract onto commons-httpclient. Setters and request properties
 * gather the request, and getOutputStream buffers any body in memory. connect builds a new client
 * and method, executes them and copies the status into the inherited fields. Every reader of
 * status, headers or body calls connect first, which works only once, so the request goes out on
 * the first read. disconnect hands the pooled connection back.
 */
package com.evneren.eportal.loginproxy.client;

import com.evneren.eportal.redirection.control.data.ConnectionParameters;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.OptionsMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.TraceMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * An HttpURLConnection for lps (http) and lpss (https) URLs, and for http and https URLs opened
 * through an LPSStreamHandler, done with commons-httpclient on the handler's connection manager.
 * Credentials and a proxy given here are used for the request; otherwise, when the server asks
 * for Basic authentication, the stored credentials of the portal user are asked for through the
 * default Authenticator (LPSAuthenticator), kept in the session's LPSAuthenticationCache when the
 * server takes them, sent with later requests to the same host and port, and the request is made
 * once more. Credentials the server refuses are dropped from the cache, so the ones stored next
 * are asked for.
 * Header field -1 is the status line, fields 0.. the response headers.
 */
public class LPSURLConnection extends HttpURLConnection
{
    private static final String WWW_AUTHENTICATE = "WWW-Authenticate";
    private static final String BASIC = "basic";

    private LPSStreamHandler m_handler;
    private ConnectionParameters m_parameters = null;
    private Credentials m_credentials = null;
    private Credentials m_proxyCredentials = null;
    private String m_proxyHost = null;
    private int m_proxyPort = -1;
    /**
     * Set by setAuthorizationHeader, by a caller or by an authentication entry; createMethod adds
     * it after the request properties.
     */
    private String m_authHeaderName = null;
    private String m_authHeaderValue = null;
    /**
     * Request body collected by getOutputStream; nothing is sent until connect turns it into the
     * request entity.
     */
    private ByteArrayOutputStream m_output = null;
    /**
     * The request last executed by connect, null before that; every response getter reads from it.
     */
    private HttpMethodBase m_method = null;
    /**
     * Cached by getInputStream so repeated calls return the same stream.
     */
    private InputStream m_input = null;

    public LPSURLConnection(URL url, LPSStreamHandler handler)
    {
        super(url);
        m_handler = handler;
    }

    public void setConnectionParameters(ConnectionParameters parameters)
    {
        m_parameters = parameters;
    }

    public void setCredentials(Credentials credentials)
    {
        m_credentials = credentials;
    }

    public void setProxyCredentials(Credentials credentials)
    {
        m_proxyCredentials = credentials;
    }

    public void setProxy(String host, int port)
    {
        m_proxyHost = host;
        m_proxyPort = port;
    }

    /**
     * An authorization header sent with the request (as the authentication cache asks).
     */
    public void setAuthorizationHeader(String name, String value)
    {
        m_authHeaderName = name;
        m_authHeaderValue = value;
    }

    public boolean usingProxy()
    {
        return m_proxyHost != null;
    }

    public OutputStream getOutputStream() throws IOException
    {
        // Once connect has run the request has already gone out, so a body can no longer be added.
        if (connected)
        {
            throw new ProtocolException("Cannot write output after reading input.");
        }
        if (!doOutput)
        {
            throw new ProtocolException("cannot write to a URLConnection if doOutput=false - call setDoOutput(true)");
        }
        // A body needs an entity-enclosing method, so the default GET turns into POST; PUT and
        // other methods are left as set.
        if (method.equals("GET"))
        {
            method = "POST";
        }
        // Repeated calls return the same buffer, so everything written is sent together.
        if (m_output == null)
        {
            m_output = new ByteArrayOutputStream();
        }
        return m_output;
    }

    private boolean isSecure()
    {
        return url.getProtocol().equalsIgnoreCase("lpss") || url.getProtocol().equalsIgnoreCase("https");
    }

    private int getPort()
    {
        int port = url.getPort();
        if (port == -1)
        {
            port = isSecure() ? 443 : 80;
        }
        return port;
    }

    private String getTargetURI()
    {
        StringBuffer uri = new StringBuffer(isSecure() ? "https://" : "http://");
        uri.append(url.getHost()).append(':').append(getPort());
        String file = url.getFile();
        if (file == null || file.length() == 0)
        {
            file = "/";
        }
        return uri.append(file).toString();
    }

    private HttpMethodBase createMethod() throws IOException
    {
        String uri = getTargetURI();
        HttpMethodBase result;
        if (method.equals("POST"))
        {
            result = new PostMethod(uri);
        }
        else if (method.equals("PUT"))
        {
            result = new PutMethod(uri);
        }
        else if (method.equals("HEAD"))
        {
            result = new HeadMethod(uri);
        }
        else if (method.equals("DELETE"))
        {
            result = new DeleteMethod(uri);
        }
        else if (method.equals("OPTIONS"))
        {
            result = new OptionsMethod(uri);
        }
        else if (method.equals("TRACE"))
        {
            result = new TraceMethod(uri);
        }
        else
        {
            result = new GetMethod(uri);
        }
        // httpclient does not allow redirect following on POST and PUT methods, so it is asked for
        // only on the others, and only when this connection allows redirects.
        result.setFollowRedirects(getInstanceFollowRedirects() && !(result instanceof EntityEnclosingMethod));
        Map properties = getRequestProperties();
        // Each value of a request property becomes its own header, so a key set twice is sent
        // twice.
        Iterator keys = properties.keySet().iterator();
        while (keys.hasNext())
        {
            String key = (String) keys.next();
            Iterator values = ((List) properties.get(key)).iterator();
            while (values.hasNext())
            {
                result.addRequestHeader(key, (String) values.next());
            }
        }
        // setRequestHeader replaces a same-named header copied from the request properties, so the
        // explicit or cached value wins.
        if (m_authHeaderName != null)
        {
            result.setRequestHeader(m_authHeaderName, m_authHeaderValue);
        }
        // The body goes only into POST or PUT; on other methods it is dropped. The Content-Type
        // request property, possibly null, labels it.
        if (result instanceof EntityEnclosingMethod && m_output != null)
        {
            ((EntityEnclosingMethod) result).setRequestEntity(
                new ByteArrayRequestEntity(m_output.toByteArray(), getRequestProperty("Content-Type")));
        }
        return result;
    }

    private HttpClient createClient()
    {
        // A new client on each connect, but the manager is the handler's, by default the one the
        // overseer shares, so the settings below change it for every connection using it.
        HttpClient client = new HttpClient(m_handler.getConnectionManager());
        if (m_parameters != null)
        {
            HttpConnectionManagerParams managerParams = client.getHttpConnectionManager().getParams();
            managerParams.setMaxTotalConnections(m_parameters.getMaxConnections());
            managerParams.setDefaultMaxConnectionsPerHost(m_parameters.getMaxConnectionsPerHost());
            managerParams.setConnectionTimeout(m_parameters.getConnectionTimeout());
            managerParams.setSoTimeout(m_parameters.getConnectionWaitTimeout());
            client.getParams().setConnectionManagerTimeout(m_parameters.getConnectionFactoryTimeout());
        }
        // The connection's own timeouts come after the ConnectionParameters values and override
        // them; zero, meaning unset, leaves those values.
        if (getConnectTimeout() > 0)
        {
            client.getHttpConnectionManager().getParams().setConnectionTimeout(getConnectTimeout());
        }
        if (getReadTimeout() > 0)
        {
            client.getHttpConnectionManager().getParams().setSoTimeout(getReadTimeout());
        }
        if (m_proxyHost != null)
        {
            client.getHostConfiguration().setProxy(m_proxyHost, m_proxyPort);
            if (m_proxyCredentials != null)
            {
                client.getState().setProxyCredentials(AuthScope.ANY, m_proxyCredentials);
            }
        }
        if (m_credentials != null)
        {
            client.getState().setCredentials(AuthScope.ANY, m_credentials);
        }
        return client;
    }

    /**
     * Sends the request and reads the response head. An unreachable host throws the socket's
     * exception (e.g. java.net.ConnectException).
     */
    public void connect() throws IOException
    {
        // Every getter calls connect, so this check keeps the request from being sent twice.
        if (connected)
        {
            return;
        }
        LPSAuthenticationCache cache = LPSFactoryOverseer.getLPSAuthenticationCache();
        LPSAuthenticationInfo cached = null;
        // Cached credentials are used only when the caller set neither credentials nor an
        // authorization header.
        if (m_credentials == null && m_authHeaderName == null && cache != null)
        {
            cached = cache.getServerAuthenticationInfo(url);
            if (cached == null && url.getPort() == -1)
            {
                cached = cache.getServerAuthenticationInfo(new URL(url.getProtocol(), url.getHost(), getPort(), url.getFile()));
            }
            if (cached != null)
            {
                // Passing this connection lets the entry set its header before createMethod builds
                // the request.
                cached.applyAuthHeader(this, null);
            }
        }
        HttpClient client = createClient();
        m_method = createMethod();
        // httpclient answers challenges itself only with explicit credentials; otherwise a 401
        // comes back to the code below.
        m_method.setDoAuthentication(m_credentials != null || m_proxyCredentials != null);
        client.executeMethod(m_method);
        // Trace: a cached header is refused with 401, so that entry is dropped, the Authenticator
        // is asked for the next stored credentials, and the request is sent once more.
        if (m_method.getStatusCode() == HTTP_UNAUTHORIZED && m_credentials == null)
        {
            if (cached != null)
            {
                cache.removeFromCache(cached);
            }
            LPSAuthenticationInfo info = askForBasicAuthentication();
            if (info != null)
            {
                // The first response's connection goes back to the shared manager before the retry
                // takes one.
                m_method.releaseConnection();
                info.applyAuthHeader(this, null);
                // Rebuilt so it carries the header just applied, with the same buffered body.
                m_method = createMethod();
                client.executeMethod(m_method);
                // A refused retry leaves 401 as the result and keeps those credentials out of the
                // cache; an accepted one is cached. Without a session the cache is null and
                // nothing is kept.
                if (cache != null && m_method.getStatusCode() == HTTP_UNAUTHORIZED)
                {
                    cache.removeFromCache(info);
                }
                else if (cache != null)
                {
                    cache.addToCache(info);
                }
            }
        }
        // Taken from the last method executed, so after a retry it is the retry's status.
        responseCode = m_method.getStatusCode();
        responseMessage = m_method.getStatusText();
        connected = true;
    }

    /**
     * The stored Basic credentials for the challenge of the response, or null when the response
     * asks for no Basic authentication or the portal user has none stored.
     */
    private LPSAuthenticationInfo askForBasicAuthentication()
    {
        Header challenge = m_method.getResponseHeader(WWW_AUTHENTICATE);
        // Lower-casing lets "Basic" or "BASIC" match; a Digest challenge or none gives null and
        // the 401 stands.
        if (challenge == null || !challenge.getValue().trim().toLowerCase().startsWith(BASIC))
        {
            return null;
        }
        String realm = null;
        String value = challenge.getValue();
        // The search ignores case but the substring comes from the original value; for Basic
        // realm="Intranet", start + 7 skips realm=" and the realm is Intranet. No closing quote
        // leaves realm null.
        int start = value.toLowerCase().indexOf("realm=\"");
        if (start != -1)
        {
            int end = value.indexOf('"', start + 7);
            if (end != -1)
            {
                realm = value.substring(start + 7, end);
            }
        }
        InetAddress address = null;
        try
        {
            // requestPasswordAuthentication needs the address; a host that does not resolve gets
            // no credentials.
            address = InetAddress.getByName(url.getHost());
        }
        catch (UnknownHostException e)
        {
            return null;
        }
        // asked for as an lps (lpss) request, whatever scheme the URL names
        PasswordAuthentication auth = Authenticator.requestPasswordAuthentication(url.getHost(), address, getPort(),
            isSecure() ? "lpss" : "lps", realm, BASIC, url, Authenticator.RequestorType.SERVER);
        // Null when the Authenticator has no credentials to give.
        if (auth == null)
        {
            return null;
        }
        if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "connect", "Basic authentication for " + url.getHost() + ":" + getPort() + " realm " + realm);
        }
        return new LPSBasicAuthentication(false, url, realm, auth);
    }

    public int getResponseCode() throws IOException
    {
        // connect returns at once after its first call, so the request is sent here only if
        // nothing sent it yet.
        connect();
        return responseCode;
    }

    public String getResponseMessage() throws IOException
    {
        connect();
        return responseMessage;
    }

    /**
     * The response body, also for error responses; empty when there is none.
     */
    public InputStream getInputStream() throws IOException
    {
        connect();
        if (m_input == null)
        {
            // httpclient gives the body for error statuses too, which getErrorStream relies on; a
            // null body, as after HEAD, becomes an empty stream.
            m_input = m_method.getResponseBodyAsStream();
            if (m_input == null)
            {
                m_input = new ByteArrayInputStream(new byte[0]);
            }
        }
        return m_input;
    }

    public InputStream getErrorStream()
    {
        // Null before connect rather than connecting, and for statuses below 400; otherwise the
        // same stream as getInputStream, so reading one consumes the other.
        if (!connected || responseCode < 400)
        {
            return null;
        }
        try
        {
            return getInputStream();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public String getHeaderField(String name)
    {
        try
        {
            // A failed connect becomes null, since this method cannot throw IOException.
            connect();
        }
        catch (IOException e)
        {
            return null;
        }
        Header header = m_method.getResponseHeader(name);
        return header == null ? null : header.getValue();
    }

    /**
     * -1 gives the status line; 0 and on the response headers in order.
     */
    public String getHeaderField(int n)
    {
        try
        {
            connect();
        }
        catch (IOException e)
        {
            return null;
        }
        if (n == -1)
        {
            return m_method.getStatusLine().toString();
        }
        Header[] headers = m_method.getResponseHeaders();
        if (n < 0 || n >= headers.length)
        {
            return null;
        }
        return headers[n].getValue();
    }

    public String getHeaderFieldKey(int n)
    {
        try
        {
            connect();
        }
        catch (IOException e)
        {
            return null;
        }
        Header[] headers = m_method.getResponseHeaders();
        if (n < 0 || n >= headers.length)
        {
            return null;
        }
        return headers[n].getName();
    }

    public Map getHeaderFields()
    {
        Map fields = new java.util.LinkedHashMap();
        String key;
        // The loop ends at the first index with no key, one past the last header; index -1 is
        // never visited, so the status line is left out.
        for (int i = 0; (key = getHeaderFieldKey(i)) != null; i++)
        {
            // Repeated names collect their values in order, e.g. two Set-Cookie headers give one
            // list of two.
            List values = (List) fields.get(key);
            if (values == null)
            {
                values = new java.util.ArrayList();
                fields.put(key, values);
            }
            values.add(getHeaderField(i));
        }
        return java.util.Collections.unmodifiableMap(fields);
    }

    /**
     * Gives the connection back to the connection manager.
     */
    public void disconnect()
    {
        // Does nothing if connect never ran.
        if (m_method != null)
        {
            m_method.releaseConnection();
        }
    }
}
