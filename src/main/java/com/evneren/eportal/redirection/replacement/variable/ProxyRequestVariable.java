/*
 * Resolves named substitution variables against one proxied request. createMappings registers each
 * variable name with an int code through the inherited addMapping. getObject looks the name up
 * with getMapping and picks a value from the wrapped ProxyRequest in a long if/else chain. Names
 * with no mapping that start with "_HEADER_" return that request header instead. Every non-null
 * result is then passed through the SubstituterEncodingUtil singleton. The local host name and IP
 * are read once when the class loads and are shared by every instance; small helpers derive ports,
 * strip ports and resolve addresses from the Host header.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.SubstituterEncodingUtil;
import com.evneren.eportal.util.UTF8Encoder;

import java.net.InetAddress;
import java.net.UnknownHostException;

class ProxyRequestVariable extends CompositeVariable
{
    /**
     * Local machine host name, captured once in the static block; stays null if the lookup fails,
     * so the ENPORTAL_HOST variable then resolves to null.
     */
    private static String ENPORTAL_HOST = null;
    /**
     * Local machine address in textual form, captured with the host name; also stays null on
     * failure.
     */
    private static String ENPORTAL_IP = null;

    static
    {
        // Any lookup failure is printed and swallowed so that class loading still succeeds.
        try
        {
            ENPORTAL_HOST = InetAddress.getLocalHost().getHostName();
            ENPORTAL_IP = InetAddress.getLocalHost().getHostAddress();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Defaults both the fRaw and fEncode flags to false.
     */
    public ProxyRequestVariable(ProxyRequest request) {
        this(request, false, false);
    }

    public ProxyRequestVariable(ProxyRequest request, boolean fRaw, boolean fEncode) {
        super(request, fRaw, fEncode);
    }

    /**
     * Derives the string value of a substitution variable from the proxied request.
     */
    public Object getObject(Object variable) {
        // The superclass holds the wrapped object; it must be a ProxyRequest or this cast throws
        // ClassCastException.
        ProxyRequest request = (ProxyRequest) this.getObject();
        String returnval = null;

        String key = null;
        int mapping = 0;

        try
        {
            // Turns the variable name into one of the codes registered in createMappings; -1 is
            // treated as "not registered" and falls through to the header lookup below.
            mapping = getMapping(variable);

            if (mapping != -1)
            {

                if (mapping == REQUEST_HTTP_METHOD_MAP)
                {
                    returnval = request.getMethod();
                }
                else if (mapping == CLIENT_HOST_MAP)
                {
                    returnval = request.getRequestingHost();
                }
                else if (mapping == CLIENT_IP_MAP)
                {
                    returnval = request.getRequestingIp();
                }
                else if (mapping == REQUEST_HTTP_PORT_MAP)
                {
                    String protocol = request.getProtocol();
                    int port = request.getPort();
                    // A port of -1 means the request carried no explicit port, so the protocol
                    // default is used: "https" with -1 gives "443". The comparison is
                    // case-sensitive, and any other protocol leaves the text "-1".
                    if(port == -1)
                    {
                        if(protocol.equals("http"))
                            port = 80;
                        else if(protocol.equals("https"))
                            port = 443;
                    }

                    returnval = String.valueOf(port);
                }
                else if (mapping == REQUEST_HTTP_PROTOCOL_MAP)
                {
                    returnval = request.getProtocol();
                }
                else if (mapping == REQUEST_HTTP_HOST_MAP)
                {
                    returnval = request.getHost();
                }
                else if (mapping == REQUEST_HTTP_IP_MAP)
                {
                    // Does a DNS lookup on every call; an unresolvable host yields "unknown-host"
                    // rather than an exception.
                    returnval = lookupHostAddress(request.getHost());
                }
                else if (mapping == REQUEST_HTTP_URI_MAP)
                {
                    returnval = request.getPath();
                }
                else if (mapping == REQUEST_HTTP_QUERYSTRING_MAP)
                {
                    returnval = request.getQueryString();
                }
                else if (mapping == REQUEST_HTTP_URL_MAP)
                {
                    returnval = request.toUrl();
                }
                else if (mapping == REQUEST_PROTOCOL_VERSION_MAP)
                {
                    // REQUEST_PROTOCOL_VERSION, PROXY_HTTP_PROTOCOL_VERSION and
                    // ENPORTAL_PROTOCOL_VERSION all resolve to the same request protocol version.
                    returnval = request.getRequestProtocolVersion();
                }
                else if (mapping == PROXY_HTTP_PROTOCOL_VERSION_MAP)
                {
                    returnval = request.getRequestProtocolVersion();
                }
                else if (mapping == APP_RESPONSE_PROTOCOL_MAP)
                {
                    returnval = request.getRequestProtocol();
                }
                else if (mapping == APP_RESPONSE_PROTOCOL_VERSION_MAP)
                {
                    returnval = request.getResponseProtocolVersion();
                }
                else if (mapping == ENPORTAL_PROTOCOL_VERSION_MAP)
                {
                    returnval = request.getRequestProtocolVersion();
                }
                else if (mapping == ENPORTAL_PROTOCOL_MAP)
                {
                    returnval = request.getRequestProtocol();
                }
                else if (mapping == ENPORTAL_HOST_HEADER_MAP)
                {
                    returnval = request.getHostHeader();
                }
                else if (mapping == ENPORTAL_HOST_HEADER_HOST_MAP)
                {
                    // Host header with any ":port" suffix removed; an absent header gives "".
                    returnval = stripPort(request.getHostHeader());
                }
                else if (mapping == ENPORTAL_PORT_MAP)
                {
                    // Port taken from the Host header, or the default for the request protocol
                    // when the header has no port.
                    returnval = derivePort(request.getHostHeader(), request.getRequestProtocol());
                }
                else if (mapping == ENPORTAL_HOST_MAP)
                {
                    returnval = ENPORTAL_HOST;
                }
                else if (mapping == ENPORTAL_IP_MAP)
                {
                    returnval = ENPORTAL_IP;
                }
                else if (mapping == PROXY_HTTP_PORT_MAP)
                {
                    returnval = derivePort(request.getHostHeader(), request.getRequestProtocol());
                }
                else if (mapping == PROXY_HTTP_QUERYSTRING_MAP)
                {
                    returnval = request.getQueryString();
                }
                else if (mapping == PROXY_HTTP_URI_MAP)
                {
                    // Proxy-encoded form of the full target URL, built for this request's
                    // component.
                    returnval = ProxyEncoderUtil.proxyEncodeURL(request.getComponent(), request.toUrl());
                }
                else if (mapping == PROXY_HTTP_URL_MAP)
                {
                    returnval = request.getRequestProtocol()
                        + "://" + request.getHostHeader()
                        + ProxyEncoderUtil.proxyEncodeURL(request.getComponent(), request.toUrl());
                }
                else if (mapping == PROXY_HTTP_HOST_MAP)
                {
                    // stripPort turns a missing Host header into "", so this variable never yields
                    // the raw null.
                    String testval = stripPort(request.getHostHeader());

                    if(testval != null) returnval = testval;
                }
                else if (mapping == APP_CONTENT_TYPE_MAP)
                {
                    returnval = request.getContentType();
                }
                else if (mapping == REQUEST_HTTP_CLIENT_MAP)
                {
                    returnval = request.getRequestingBrowser();
                }
                else if (mapping == REQUEST_HTTP_REFERRER_MAP)
                {
                    // The referrer as received is in proxied form; this variable decodes it back,
                    // while PROXY_HTTP_REFERRER returns it unchanged.
                    returnval = ProxyEncoderUtil.proxyDecodeURL(request.getReferrer());
                }
                else if (mapping == PROXY_HTTP_REFERRER_MAP)
                {
                    returnval = request.getReferrer();
                }
                else if (mapping == PROXY_HTTP_PROTOCOL_MAP)
                {
                    returnval = request.getRequestProtocol();
                }
                else if (mapping == APP_CONTENT_TYPE_MAP)
                {
                    returnval = request.getContentType();
                }
                else if (mapping == APP_CONTENT_LENGTH_MAP)
                {
                    // Numeric values become decimal text, so whatever number the getter returns
                    // appears as digits.
                    returnval = String.valueOf(request.getContentLength());
                }
                else if (mapping == APP_RESPONSE_CODE_MAP)
                {
                    returnval = String.valueOf(request.getResponseCode());
                }
                else if (mapping == ENPORTAL_COMPONENT_MAP)
                {
                    returnval = request.getComponent();
                }
                else if (mapping == HTTP_PROXY_CONNECT_MAP)
                {
                    if(request.getConnectionParameters().getHttpProxyHost() == null)
                    {
                        returnval = null;
                    }
                    else
                    {
                        returnval = "http://" + request.getConnectionParameters().getHttpProxyHost()
                                  + ":" + request.getConnectionParameters().getHttpProxyPort();
                    }
                }
                else if (mapping == HTTP_PROXY_HOST_MAP)
                {
                    returnval = request.getConnectionParameters().getHttpProxyHost();
                }
                else if (mapping == HTTP_PROXY_PORT_MAP)
                {
                    // The port is converted whether or not a proxy host is set.
                    returnval = String.valueOf(request.getConnectionParameters().getHttpProxyPort());
                }
                else if (mapping == HTTP_PROXY_PROTOCOL_MAP)
                {
                    // Reports "http" only when a proxy host is configured, matching the scheme
                    // used by HTTP_PROXY_CONNECT.
                    returnval = (request.getConnectionParameters().getHttpProxyHost() == null)
                              ? null : "http";
                }
                else if (mapping == ENPORTAL_COMPONENT_ENCODED_MAP)
                {
                    // Component name encoded through UTF8Encoder.
                    returnval = UTF8Encoder.encode(request.getComponent());
                }
            }
            else
            {
                // Fallback for names with no registered code.
                key = variable.toString();

                if (key.startsWith("_HEADER_"))
                {
                    // Strips the prefix and asks the request for the remainder: "_HEADER_Accept"
                    // reads the "Accept" header. Other unregistered names leave the result null.
                    returnval = getRequestHeader(key.substring("_HEADER_".length(), key.length()), request);
                }
            }
        }
        finally
        {
        }

        // returnval is a String, so this test is true only for non-null values; null results skip
        // encoding and are returned as null.
        if (returnval instanceof String)
        {
            returnval = SubstituterEncodingUtil.getInstance().encode(returnval);
        }

        return returnval;

    }

    /**
     * Starts from 80, or 443 when the protocol is "https" in any case, and overrides that with
     * whatever follows the first colon in the Host header. For example, ("portal:8443", "https")
     * gives "8443", ("portal", "https") gives "443", and (null, "http") gives "80".
     */
    private String derivePort(String hostheader, String requestprot)
    {
        String port = "80";
        if(requestprot.equalsIgnoreCase("https"))
        {
            port = "443";
        }

        if(hostheader == null) return port;

        int index = hostheader.indexOf(":");

        if(index != -1)
        {
            port = hostheader.substring(index+1, hostheader.length());
        }

        return port;
    }

    /**
     * derivePort with the protocol fixed to "http", so the default is always 80.
     */
    private String deriveHttpPort(String hostheader)
    {
        return derivePort(hostheader, "http");
    }

    /**
     * Returns the text before the first colon, or the input unchanged when it has none:
     * "portal:8443" becomes "portal". A null input returns "".
     */
    private String stripPort(String hostname)
    {
        String retval = hostname;

        if (hostname != null)
        {
            int index = hostname.indexOf(":");
            if (index != -1)
                retval = retval.substring(0,index);
        }
        else
            retval = "";//no host header was sent
        return retval;
    }

    /**
     * Resolves a host name to its textual IP. UnknownHostException maps to "unknown-host"; any
     * other exception is printed and "" is returned.
     */
    private String lookupHostAddress(String host)
    {
        String retval = "";

        try
        {
            //catch any exceptions here so that the subsititutor won't
            //stop processing
            retval = InetAddress.getByName(host).getHostAddress();
        }
        catch (UnknownHostException e)
        {
            retval = "unknown-host";
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return retval;
    }

    /**
     * Same pattern as lookupHostAddress, but returns the host name reported by InetAddress.
     */
    private String lookupHostName(String host)
    {
        String retval = "";

        try
        {
            //catch any exceptions here so that the subsititutor won't
            //stop processing
            retval = InetAddress.getByName(host).getHostName();
        }
        catch (UnknownHostException e)
        {
            retval = "unknown-host";
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return retval;
    }

    /**
     * Codes compared in getObject; each must differ from the others and from -1, or a name would
     * be served by the wrong branch or treated as unregistered.
     */
    private static final int REQUEST_HTTP_METHOD_MAP = 3;
    private static final int CLIENT_HOST_MAP = 1;
    private static final int CLIENT_IP_MAP = 2;
    private static final int REQUEST_HTTP_PORT_MAP = 4;
    private static final int REQUEST_HTTP_PROTOCOL_MAP = 5;
    private static final int REQUEST_HTTP_HOST_MAP = 6;
    private static final int REQUEST_HTTP_IP_MAP = 7;
    private static final int REQUEST_HTTP_URI_MAP = 8;
    private static final int REQUEST_HTTP_QUERYSTRING_MAP = 9;
    private static final int REQUEST_HTTP_URL_MAP = 10;
    private static final int REQUEST_PROTOCOL_VERSION_MAP = 11;

    private static final int REQUEST_HTTP_CLIENT_MAP = 12;
    private static final int REQUEST_HTTP_REFERRER_MAP = 13;

    private static final int APP_RESPONSE_PROTOCOL_MAP = 14;
    private static final int APP_RESPONSE_PROTOCOL_VERSION_MAP = 15;
    private static final int ENPORTAL_PROTOCOL_VERSION_MAP = 16;
    private static final int ENPORTAL_PROTOCOL_MAP = 17;
    private static final int ENPORTAL_HOST_HEADER_MAP = 18;
    private static final int ENPORTAL_HOST_HEADER_HOST_MAP = 19;
    private static final int ENPORTAL_PORT_MAP = 20;
    private static final int ENPORTAL_HOST_MAP = 21;
    private static final int ENPORTAL_IP_MAP = 22;
    private static final int PROXY_HTTP_PORT_MAP = 23;

    private static final int PROXY_HTTP_QUERYSTRING_MAP = 24;
    private static final int PROXY_HTTP_URI_MAP = 25;
    private static final int PROXY_HTTP_URL_MAP = 26;
    private static final int PROXY_HTTP_HOST_MAP = 27;
    private static final int PROXY_HTTP_PROTOCOL_VERSION_MAP = 28;
    private static final int PROXY_HTTP_REFERRER_MAP = 29;
    private static final int PROXY_HTTP_PROTOCOL_MAP = 30;

    private static final int APP_CONTENT_TYPE_MAP = 31;
    private static final int APP_CONTENT_LENGTH_MAP = 32;
    private static final int APP_RESPONSE_CODE_MAP = 33;

    private static final int ENPORTAL_COMPONENT_MAP = 34;
    private static final int ENPORTAL_COMPONENT_ENCODED_MAP = 35;

    private static final int HTTP_PROXY_CONNECT_MAP = 36;
    private static final int HTTP_PROXY_HOST_MAP = 37;
    private static final int HTTP_PROXY_PORT_MAP = 38;
    private static final int HTTP_PROXY_PROTOCOL_MAP = 39;

    /**
     * Binds each accepted variable name to its code; getObject can only resolve names registered
     * here, apart from the "_HEADER_" fallback.
     */
    public void createMappings()
    {
        addMapping("REQUEST_HTTP_METHOD", REQUEST_HTTP_METHOD_MAP);
        addMapping("CLIENT_HOST", CLIENT_HOST_MAP);
        addMapping("CLIENT_IP", CLIENT_IP_MAP);
        addMapping("REQUEST_HTTP_PORT", REQUEST_HTTP_PORT_MAP);
        addMapping("REQUEST_HTTP_PROTOCOL", REQUEST_HTTP_PROTOCOL_MAP);
        addMapping("REQUEST_HTTP_HOST", REQUEST_HTTP_HOST_MAP);
        addMapping("REQUEST_HTTP_IP", REQUEST_HTTP_IP_MAP);
        addMapping("REQUEST_HTTP_URI", REQUEST_HTTP_URI_MAP);
        addMapping("REQUEST_HTTP_QUERYSTRING", REQUEST_HTTP_QUERYSTRING_MAP);
        addMapping("REQUEST_HTTP_URL", REQUEST_HTTP_URL_MAP);
        addMapping("REQUEST_PROTOCOL_VERSION", REQUEST_PROTOCOL_VERSION_MAP);
        addMapping("PROXY_HTTP_PROTOCOL_VERSION", PROXY_HTTP_PROTOCOL_VERSION_MAP);
        addMapping("APP_RESPONSE_PROTOCOL", APP_RESPONSE_PROTOCOL_MAP);
        addMapping("APP_RESPONSE_PROTOCOL_VERSION", APP_RESPONSE_PROTOCOL_VERSION_MAP);
        addMapping("ENPORTAL_PROTOCOL_VERSION", ENPORTAL_PROTOCOL_VERSION_MAP);
        addMapping("ENPORTAL_PROTOCOL", ENPORTAL_PROTOCOL_MAP);
        addMapping("ENPORTAL_HOST_HEADER", ENPORTAL_HOST_HEADER_MAP);
        addMapping("ENPORTAL_HOST_HEADER_HOST", ENPORTAL_HOST_HEADER_HOST_MAP);
        addMapping("ENPORTAL_PORT", ENPORTAL_PORT_MAP);
        addMapping("ENPORTAL_HOST", ENPORTAL_HOST_MAP);
        addMapping("ENPORTAL_IP", ENPORTAL_IP_MAP);
        addMapping("PROXY_HTTP_PORT", PROXY_HTTP_PORT_MAP);

        addMapping("PROXY_HTTP_QUERYSTRING", PROXY_HTTP_QUERYSTRING_MAP);
        addMapping("PROXY_HTTP_URI", PROXY_HTTP_URI_MAP);
        addMapping("PROXY_HTTP_URL", PROXY_HTTP_URL_MAP);
        addMapping("PROXY_HTTP_HOST", PROXY_HTTP_HOST_MAP);

        addMapping("APP_CONTENT_TYPE", APP_CONTENT_TYPE_MAP);

        addMapping("REQUEST_HTTP_CLIENT", REQUEST_HTTP_CLIENT_MAP);
        addMapping("REQUEST_HTTP_REFERRER", REQUEST_HTTP_REFERRER_MAP);
        addMapping("PROXY_HTTP_REFERRER", PROXY_HTTP_REFERRER_MAP);
        addMapping("PROXY_HTTP_PROTOCOL", PROXY_HTTP_PROTOCOL_MAP);

        addMapping("APP_CONTENT_TYPE", APP_CONTENT_TYPE_MAP);
        addMapping("APP_CONTENT_LENGTH", APP_CONTENT_LENGTH_MAP);
        addMapping("APP_RESPONSE_CODE", APP_RESPONSE_CODE_MAP);

        addMapping("ENPORTAL_COMPONENT", ENPORTAL_COMPONENT_MAP);
        addMapping("ENPORTAL_COMPONENT_ENCODED", ENPORTAL_COMPONENT_ENCODED_MAP);

        addMapping("HTTP_PROXY_CONNECT", HTTP_PROXY_CONNECT_MAP);
        addMapping("HTTP_PROXY_HOST", HTTP_PROXY_HOST_MAP);
        addMapping("HTTP_PROXY_PORT", HTTP_PROXY_PORT_MAP);
        addMapping("HTTP_PROXY_PROTOCOL", HTTP_PROXY_PROTOCOL_MAP);
    }

    /**
     * Passes the header name through exactly as it appeared after the prefix.
     */
    private String getRequestHeader(String key, ProxyRequest request)
    {
        return request.getHeader(key);
    }
}
