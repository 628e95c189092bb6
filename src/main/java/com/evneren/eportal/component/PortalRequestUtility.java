package com.evneren.eportal.component;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.util.URLUtil;
import com.evneren.eportal.util.UTF8Encoder;
import com.evneren.eportal.web.ComponentRequestBroker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Command bean used by PWT to construct the portal client's callback URLs. These
 * entail building various types of callback URLs
 * <li><b>self</b> callback relative to the resource
 * <li><b>absolute</b> callback specifying the uri (e.g. in some cases that of
 * the application branch
 * <li><b>relative</b> callback based on the callback root
 * </li>
 * <p>
 * All callbacks are in namespace escaped format.
 * 
 */
public class PortalRequestUtility {

    /**
     * Names path of the component this bean acts for. The self and proxy callbacks read it. It
     * stays null if the component constructor could not convert the reference.
     */
    private SDSPath m_itemLocation;

    // variables used for expanding URLs
    public static final String ER_CHANNEL_HEIGHT_VAR = "_er_.height";

    public static final String ER_CHANNEL_WIDTH_VAR = "_er_.width";

    public static final String ER_IFRAMEIDX_VAR = "_er_.iframeidx";

    public static final String ES_CURRENTVIEW_VAR = "_es_.currentView";

    /**
     * isDefaultRequest compares against this case-sensitively, so "Render" counts as a non-default
     * request type.
     */
    private static final String RENDER_REQUEST = "render";

    // default URLs
    public static final String FILLER_PAGE = "/enportal/content/filler.html";

    public static final String ERROR_GENERAL = "/framework/secured/pkg/system/error/exception_general.jsp";

    public static final String ERROR_ACCESS_DENIED = "/pkg/system/error/accessDenied.jsp";

    public static final String ERROR_RESTRICTED_USER = "/pkg/system/error/restrictedUser.jsp";

    public static final String UNSECURED_CUSTOM = "/enportal-custom";

    /**
     * Construct an absolute callback. Entails taking the uri of the resource
     * upon which we are currently acting and forming a callback from it.
     * 
     * @param requestType
     *            requestType to be issued when channel requests callback.
     * @param query
     *            query (may be an empty string).
     * @return namespace escaped callback.
     */
    private String buildEncodedUri(String requestType, String query) {
    
        String escapedPath = null;
        try {
            // Only the names path is UTF-8 encoded here. The request type and query reach
            // buildVdirUri as they were given.
            escapedPath = UTF8Encoder.encode(m_itemLocation.toNamesPathString());
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return buildVdirUri(escapedPath, requestType, query);
    }

    /**
     * Construct an absolute callback. Entails taking the uri of the resource
     * upon which we are currently acting and forming a callback from it.
     * 
     * @param requestType
     *            requestType to be issued when channel requests callback.
     * @param query
     *            query (may be an empty string).
     * @return callback.
     */
    private String buildUri(String requestType, String query) {
    
        String uri = null;
        try {
            // Unlike buildEncodedUri, the names path is used without encoding.
            uri = m_itemLocation.toNamesPathString();
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return buildVdirUri(uri, requestType, query);
    }

    /**
     * Builds up the query string based on the query map passed in. Each
     * key-value pair is preceded by an ampersand (&), except the first pair
     * of a default request, which is preceded by a question mark (?).
     * 
     * @param qs
     * @param requestType
     * @return
     */
    private static String buildQueryString(Map qs, String requestType) {
    
        StringBuffer sb = null;
        try {
            // A null or empty map yields "", so callers can append the result without a check.
            if (qs == null || qs.size() == 0) {
                return "";
            }
            // Initial capacity is a guess of 36 characters per key, e.g. three keys reserve 108.
            // The buffer grows if the pairs are longer.
            int size = qs.keySet().size() * 36;
            sb = new StringBuffer(size);
            boolean isDefaultRequest = false;
            boolean firstArg = true;
            String sep = "&";
            // A default request has no requestType parameter in front of the query, so its first
            // pair must open the query with '?'. For any other type, requestTypeParam has already
            // written "?requestType=...", so every pair follows with '&'. For example, {a=1, b=2}
            // with "render" gives "?a=1&b=2" and with "edit" gives "&a=1&b=2". Pairs come out in
            // the map's iteration order, and keys and values are appended without URL encoding.
            isDefaultRequest = isDefaultRequest(requestType);
            for (Iterator i = qs.keySet().iterator(); i.hasNext();) {
                // Keys must be Strings; any other key type throws ClassCastException here.
                String key = (String) i.next();
                if (key == null || key.equals("")) {
                    // skip invalid key-value pair
                    continue;
                }
                Object val = qs.get(key);
                // A String[] value repeats the key once per element, e.g. {k=[x, y]} with "edit"
                // gives "&k=x&k=y".
                if (val instanceof String[]) {
                    // multi-valued query string param
                    String[] strings = (String[]) val;
                    if (strings.length == 0) {
                        // empty string array
                        sb.append("&");
                        sb.append(key);
                        sb.append("=");
                    }
                    for (int n = 0; n < strings.length; n++) {
                        sep = "&";
                        if (firstArg && isDefaultRequest) {
                            firstArg = false;
                            sep = "?";
                        }
                        sb.append(sep);
                        sb.append(key);
                        sb.append("=");
                        sb.append(strings[n]);
                    }
                } else {
                    // single valued query string param
                    Object nval = "";
                    // A null value still emits the key with an empty value, e.g. "&k=". Other
                    // objects are appended in their string form.
                    if (val != null) {
                        nval = val;
                    }
                    sep = "&";
                    if (firstArg && isDefaultRequest) {
                        firstArg = false;
                        sep = "?";
                    }
                    sb.append(sep);
                    sb.append(key);
                    sb.append("=");
                    sb.append(nval);
                }
            }
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return sb.toString();
    }

    /**
     * Builds up the query string based on a key-value pair array passed in.
     * Each pair is preceded by an ampersand (&), except the first pair of a
     * default request, which is preceded by a question mark (?).
     * 
     * @param qs
     * @param requestType
     * @return
     */
    private static String buildQueryStringFromArray(String[] qs, String requestType) {
    
        StringBuffer sb = null;
        try {
            // Each element is taken as a ready-made "name=value" pair; it is neither split nor
            // encoded. Elements must not be null, or the sizing loop throws NullPointerException.
            if (qs == null || qs.length == 0) {
                return "";
            }
            // Capacity is two characters per element plus the element lengths. For example,
            // {"a=1", "b=2"} reserves 2*2+3+3 = 10 for "?a=1&b=2", which is 8 characters.
            int size = qs.length * 2;
            for (int i = 0; i < qs.length; i++) {
                size += qs[i].length();
            }
            sb = new StringBuffer(size);
            sb.append("");
            boolean isDefaultRequest = false;
            boolean firstArg = true;
            isDefaultRequest = isDefaultRequest(requestType);
            for (int i = 0; i < qs.length; i++) {
                // Same separator rule as buildQueryString: only the first element of a default
                // request gets '?'.
                if (firstArg && isDefaultRequest) {
                    firstArg = false;
                    sb.append("?");
                    sb.append(qs[i]);
                } else {
                    sb.append("&");
                    sb.append(qs[i]);
                }
            }
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return sb.toString();
    }

    /**
     * Ensure that query string has appropriate leading character
     * 
     * @param query
     * @param requestType
     * @return
     */
    private static String normalizeQuerySeparator(String query, String requestType) {
    
        try {
            String qs = "";
            boolean isDefaultRequest = false;
            isDefaultRequest = isDefaultRequest(requestType);
            // A null or empty query gives "". Otherwise one leading '?' or '&' is replaced by the
            // separator the request type needs. For "render", both "a=1" and "&a=1" become "?a=1";
            // for "edit", "?a=1" becomes "&a=1".
            if (query != null && !query.equals("")) {
                if (isDefaultRequest) {
                    if (query.startsWith("?")) {
                        qs = query;
                    } else if (query.startsWith("&")) {
                        qs = new StringBuffer().append("?").append(query.substring(1)).toString();
                    } else {
                        qs = new StringBuffer().append("?").append(query).toString();
                    }
                } else {
                    if (query.startsWith("&")) {
                        qs = query;
                    } else if (query.startsWith("?")) {
                        qs = new StringBuffer().append("&").append(query.substring(1)).toString();
                    } else {
                        qs = new StringBuffer().append("&").append(query).toString();
                    }
                }
            }
            return qs;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    }

    /**
     * @param requestType
     * @return
     */
    private static String requestTypeParam(String requestType) {
    
        StringBuffer sb = null;
        try {
            // Default requests carry no requestType parameter. Any other type opens the query
            // string, e.g. "edit" gives "?requestType=edit", and the type is appended unencoded.
            if (isDefaultRequest(requestType)) {
                return "";
            }
            sb = new StringBuffer().append("?requestType=").append(requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return sb.toString();
    }

    /**
     * @param requestType
     * @return
     */
    private static boolean isDefaultRequest(String requestType) {
    
        try {
            // null, "" and "render" all count as the default render request.
            if (requestType == null || RENDER_REQUEST.equals(requestType)
                    || requestType.equals("")) {
                return true;
            }
            return false;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    }

    /**
     * This method will convert the uri passed in to a names path. If the uri
     * cannot be converted, the uri passed will be returned
     * 
     * @param uri
     */
    private String toRelativeNamesPath(String uri) {
    
        try {
            try {
                // Any failure to parse the string as an absolute SDS path, whatever the exception
                // type, leaves the uri unchanged. Callers may therefore pass either form.
                SDSPath path = SDSPath.createFromAbsoluteString(uri);
                uri = path.toNamesPathString();
            } catch (Exception e) {
                // violations are ignored
            }
            return uri;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    }

    private static String buildVdirUri(String uri, String requestType, String query) {
    
        try {
            // The order is path, then requestType parameter, then query, e.g. "/a/b" +
            // "?requestType=edit" + "&x=1". The query's leading separator must match what
            // requestTypeParam wrote, which the query builders above ensure. The combined string
            // is then passed to URLUtil.getFullVDIRURI.
            uri = new StringBuffer().append(uri).append(requestTypeParam(requestType)).append(query).toString();
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return URLUtil.getFullVDIRURI(uri);
    }

    /**
     * Returns a callback to the specified path with the
     * requestType/queryString. No namespace escaping occurs
     * 
     * @param path
     * @param requestType
     * @param query
     *            a map of key/values as the query to build the callback.Keys
     *            will not be escaped.
     */
    public static String absoluteCB(SDSPath path, String requestType, Map query) {
    
        String uri = null;
        String qs = null;
        try {
            // The path goes in as a names path without namespace escaping.
            uri = path.toNamesPathString();
            qs = buildQueryString(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildVdirUri(uri, requestType, qs);
    }

    /**
     * Returns a callback to the specified path with a default requestType and
     * queryString of type Map
     * 
     */
    public static String absoluteCB(String uri, Map query) {
    
        return absoluteCB(uri, null, query);
    }

    /**
     * Returns a callback to the specified uri with requestType and queryString
     * of type Map.
     * 
     * @param uri
     * @param requestType
     * @param query
     *            a map of key/values as the query to build the callback.Keys
     *            will not be escaped.
     * @return
     */
    public static String absoluteCB(String uri, String requestType, Map query) {
    
        String qs = null;
        try {
            qs = buildQueryString(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildVdirUri(uri, requestType, qs);
    
    }

    /**
     * Returns a callback to the specified uri with a default requestType and
     * queryString of type String[]
     * 
     */
    public static String absoluteCB(String uri, String[] query) {
    
        return absoluteCB(uri, null, query);
    }

    /**
     * Returns a callback to the specified uri with requestType and queryString
     * of type String[]
     * 
     * @param uri
     * @param requestType
     * @param query
     *            query string not escaped. values themselves can be escaped.
     * @return
     */
    public static String absoluteCB(String uri, String requestType, String[] query) {
    
        String qs = null;
        try {
            // Array elements must already be "name=value" pairs.
            qs = buildQueryStringFromArray(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildVdirUri(uri, requestType, qs);
    }

    /**
     * Returns a callback to the specified uri with the requestType and
     * queryString. The queryString gets a leading '?' for a default render
     * request and a leading '&' otherwise.
     * 
     * @param uri
     * @param requestType
     * @param query
     *            query string not escaped. values themselves can be escaped.
     * @return namespace escaped call back.
     */
    public static String absoluteCB(String uri, String requestType, String query) {
    
        try {
            String qs = normalizeQuerySeparator(query, requestType);
            return buildVdirUri(uri, requestType, qs);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    }

    /**
     * Returns a callback to the specified uri with the requestType and
     * queryString. The queryString is set to null.
     * 
     * @param uri
     * @param requestType
     * @return namespace escaped callback
     */
    public static String absoluteCB(String uri, String requestType) {
    
        String query = null;
        try {
            query = (String) null;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        // A null query makes normalizeQuerySeparator return "", so the callback carries only the
        // path and any requestType parameter.
        return absoluteCB(uri, requestType, query);
    }

    /**
     * Returns a callback to the specified uri. The requestType is set to null.
     * 
     * @param uri
     * @return namespace escaped callback
     */
    public static String absoluteCB(String uri) {
    
        String requestType = null;
        try {
            requestType = (String) null;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return absoluteCB(uri, requestType);
    }

    /**
     * Handles the including of the targetComponent using the requestType and
     * queryTerms specified. The query entries are set as request attributes.
     * 
     * @param request
     * @param response
     * @param targetComponent
     * @param requestType
     * @param query
     * @throws ServletException
     * @throws IOException
     * @throws SDSSecurityException
     * @throws UnknownReferenceException
     * @see javax.servlet.RequestDispatcher#include(ServletRequest,
     *      ServletResponse)
     */
    public static void absoluteCall(HttpServletRequest request, HttpServletResponse response,
            PWTComponent targetComponent, String requestType, Map query) throws ServletException, IOException,
            SDSSecurityException, UnknownReferenceException {
    
        RequestDispatcher dispatcher = null;
        try {
            // The request must carry a PWTRequestContext under "requestContext"; without it the
            // next line throws NullPointerException.
            PWTRequestContext portalRequestContext = (PWTRequestContext) request.getAttribute("requestContext");
            // set the current component
            PWTComponent currentComponent = targetComponent;
            // The current component and its request type are recorded before visitComponent runs,
            // so they are already in place when the broker visits it.
            portalRequestContext.setCurrentComponent(currentComponent);
            portalRequestContext.setRequestFor(currentComponent, requestType);
            ComponentRequestBroker comReqBroker = ComponentRequestBroker.getInstance();
            // set up parameters
            for (Iterator iterator = query.keySet().iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                request.setAttribute(key, query.get(key));
            }
            // The broker returns the path to include. getRequestDispatcher resolves it against the
            // servlet context, so it must start with '/'.
            String _redirectTo = comReqBroker.visitComponent(currentComponent, requestType, request);
            dispatcher = request.getSession().getServletContext().getRequestDispatcher(_redirectTo);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        // The target is included, not forwarded: its output is added to the current response and
        // control returns here, so the caller can keep writing.
        dispatcher.include(request, response);
    }

    /**
     * Handles the including of the targetComponent using the requestType and
     * queryTerms specified. targetComponent is obtained through the
     * componentManager.
     * 
     * @param request
     * @param response
     * @param targetComponentID
     * @param requestType
     * @param query
     * @throws ServletException
     * @throws IOException
     * @throws SDSSecurityException
     * @throws UnknownReferenceException
     * @see javax.servlet.RequestDispatcher#include(ServletRequest,
     *      ServletResponse)
     */
    public static void absoluteCall(HttpServletRequest request, HttpServletResponse response, String targetComponentID,
            String requestType, Map query) throws ServletException, IOException, SDSSecurityException,
            UnknownReferenceException {
    
        try {
            PWTRequestContext portalRequestContext = (PWTRequestContext) request.getAttribute("requestContext");
            // Looks the component up by ID through the request context's component manager, then
            // delegates. The same "requestContext" attribute is required.
            PWTComponent currentComponent = portalRequestContext.getComponentManager().getComponent(
                    new ComponentReference(targetComponentID));
            absoluteCall(request, response, currentComponent, requestType, query);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    }

    /**
     * Builds a callback URI relative to the callback root. The URI passed in
     * must be a namespace unescaped names path.
     * 
     * 
     * @param uri
     *            namespace unescaped names path.
     * @param requestType
     * @param query
     * @return namespace escaped callback.
     */
    public String relativeCB(String uri, String requestType, Map query) {
    
        String uriString = null;
        String qs = null;
        try {
            // Accepts either an absolute SDS path string or a names path; anything that does not
            // parse is used as given.
            uriString = toRelativeNamesPath(uri);
            qs = buildQueryString(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildVdirUri(uriString, requestType, qs);
    
    }

    /**
     * Builds a callback URI relative to the callback root. Parameters passed in
     * must be namespace escaped. The URI passed in must be a namespace
     * unescaped names path.
     * 
     * 
     * @param uri
     *            namespace unescaped names path.
     * @param requestType
     * @param query
     *            query string not escaped. values themselves can be escaped.
     * @return namespace escaped callback.
     */
    public String relativeCB(String uri, String requestType, String[] query) {
    
        String uriString = null;
        String qs = null;
        try {
            uriString = toRelativeNamesPath(uri);
            qs = buildQueryStringFromArray(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildVdirUri(uriString, requestType, qs);
    
    }

    /**
     * Builds a callback URI relative to the callback root. All parameters must
     * be namespace escaped. The URI passed in must be a namespace unescaped
     * names path. The query gets a leading ? or & depending on the
     * requestType.
     * 
     * 
     * @param uri
     *            namespace unescaped names path
     * @param requestType
     * @param query
     * @return namespace escaped callback.
     */
    public String relativeCB(String uri, String requestType, String query) {
    
        String uriString = null;
        String qs = null;
        try {
            uriString = toRelativeNamesPath(uri);
            qs = normalizeQuerySeparator(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return buildVdirUri(uriString, requestType, qs);
    
    }

    /**
     * Builds a callback URI relative to the callback root. All parameters must
     * be namespace escaped. The uri passed in must be a namespace unescaped
     * names path.
     * 
     * 
     * @param uri
     *            namespace unescaped names path.
     * @param requestType
     * @return callback
     * @see PortalRequestUtility#relativeCB(String,String,Map)
     */
    public String relativeCB(String uri, String requestType) {
    
        String uriString = null;
        String query = null;
        try {
            uriString = toRelativeNamesPath(uri);
            query = (String) null;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return relativeCB(uriString, requestType, query);
    }

    /**
     * Builds a callback URI relative to the callback root with a null
     * requestType and null queryString
     * 
     * @param uri
     * @return the default callback (i.e render)
     * @see PortalRequestUtility#relativeCB(String,String,Map)
     */
    public String relativeCB(String uri) {
    
        String uriString = null;
        String requestType = null;
        try {
            uriString = toRelativeNamesPath(uri);
            requestType = (String) null;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return relativeCB(uriString, requestType);
    }

    /**
     * Resolves the given url against the base url; falls back to plain
     * concatenation when no absolute url can be formed.
     */
    private String resolveUrl(String s, String absoluteUrlBase) {
    
        try {
            String path = new StringBuffer().append(absoluteUrlBase).append(s).toString();
            // If s contains "://" and parses as a java.net.URL, it is already absolute and
            // replaces the concatenation. If it does not parse, the concatenated form stays.
            if (s.indexOf("://") != -1) {
                // Relative URL not needed.
                try {
                    new URL(s); // just do it and see if an exception is thrown.
                    path = s;
                } catch (MalformedURLException e) {
                    // didn't get it.
                }
            }
    
            if (s.startsWith("/")) {
                try {
                    URL baseUrl = new URL(absoluteUrlBase);
                    String protocol = baseUrl.getProtocol();
                    String newHost = baseUrl.getHost();
                    int port = baseUrl.getPort();
    
                    // defaulting values of protocol & port
                    if (port == -1) {
                        port = 80;
                        if (protocol.equalsIgnoreCase("https")) {
                            port = 443;
                        }
                    }
    
                    URL newUrl = new URL(protocol, newHost, port, s);
                    path = newUrl.toExternalForm();
                } catch (MalformedURLException e) {
                    // keep the previously resolved path
                }
            }
    
            return path;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    }

    /**
     * Builds a callback URI to the proxy.
     * 
     * @param s
     * @param absoluteUrlBase
     * @param nsPath
     *            namespace unescaped names path
     * @return namespace escaped cb (i.e render request)
     */
    public String proxyCB(String s, String absoluteUrlBase, String nsPath) throws MalformedURLException {
    
        try {
            // Without a base, s must already be an absolute URL; otherwise new URL throws
            // MalformedURLException to the caller.
            if (absoluteUrlBase != null) {
                s = resolveUrl(s, absoluteUrlBase);
            }
            URL ur = new URL(s);
            // The round trip through java.net.URL rejects strings with no known protocol before
            // they are proxy-encoded.
            s = ur.toExternalForm();
            return ProxyEncoderUtil.proxyEncodeURL(nsPath, s);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    }

    /**
     * Builds a callback URI to the proxy.
     * 
     * @param s
     * @param absoluteUrlBase
     * @return namespace escaped cb (i.e render request)
     */
    public String proxyCB(String s, String absoluteUrlBase) throws MalformedURLException {
    
        String nsPath = null;
        try {
            // Uses this bean's item location as the names path, so it throws NullPointerException
            // if the location was never set.
            nsPath = m_itemLocation.toNamesPathString();
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return proxyCB(s, absoluteUrlBase, nsPath);
    }

    /**
     * Builds a callback URI to the proxy.
     * 
     * @param s
     * @return namespace escaped cb (i.e render request)
     */
    public String proxyCB(String s) throws MalformedURLException {
    
        String nsPath = null;
        try {
            nsPath = m_itemLocation.toNamesPathString();
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        // No base is applied here, so s must be absolute.
        return proxyCB(s, null, nsPath);
    }

    /**
     * Returns a callback to self with the requestType and queryString. The
     * queryString is set to null.
     * 
     * @param requestType
     * @return namespace escaped cb (i.e. render request)
     */
    public String selfCBEncoded(String requestType) {
    
        String query = null;
        try {
            query = (String) null;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return selfCBEncoded(requestType, query);
    }

    /**
     * Returns a default callback (i.e render request) to self
     * 
     * @return namespace escaped cb
     */
    public String selfCBEncoded() {
    
        String requestType = null;
        try {
            requestType = (String) null;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return selfCBEncoded(requestType);
    }

    /**
     * Returns a callback to self with the requestType and queryString
     * 
     * @param requestType
     * @param query
     * @return namespace escaped cb
     */
    public String selfCBEncoded(String requestType, Map query) {
    
        String qs = null;
        try {
            qs = buildQueryString(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildEncodedUri(requestType, qs);
    }

    /**
     * Returns a callback to self with the requestType and queryString
     * 
     * @param requestType
     * @param query
     * @return namespace escaped cb
     */
    public String selfCBEncoded(String requestType, String[] query) {
    
        String qs = null;
        try {
            qs = buildQueryStringFromArray(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildEncodedUri(requestType, qs);
    }

    /**
     * Returns a callback to self with the requestType and queryString
     * 
     * @param requestType
     * @param query
     * @return namespace escaped cb
     */
    public String selfCBEncoded(String requestType, String query) {
    
        String qs = null;
        try {
            qs = normalizeQuerySeparator(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return buildEncodedUri(requestType, qs);
    }

    /**
     * Returns a callback to self with the requestType and queryString. This
     * callback is not namespace escaped and the queryString can be null.
     * 
     * @param requestType
     * @return unescaped cb pointing at the current component.
     */
    public String selfCB(String requestType) {
    
        String query = null;
        try {
            query = (String) null;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return selfCB(requestType, query);
    }

    /**
     * Will return a default render callback to the component on which we are
     * currently acting.
     * 
     * @return unescaped cb
     */
    public String selfCB() {
    
        String requestType = null;
        try {
            requestType = (String) null;
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
        return selfCB(requestType);
    }

    /**
     * Will return a callback (unescaped) to this component with the specified
     * requestType and query parameters.
     * 
     * @param requestType
     * @param query
     * @return unescaped cb
     */
    public String selfCB(String requestType, Map query) {
    
        String qs = null;
        try {
            qs = buildQueryString(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildUri(requestType, qs);
    }

    /**
     * Will return an unescaped callback to this component with the specified
     * requestType and query parameters.
     * 
     * @param requestType
     * @param query
     * @return unescaped cb
     */
    public String selfCB(String requestType, String[] query) {
    
        String qs = null;
        try {
            qs = buildQueryStringFromArray(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildUri(requestType, qs);
    }

    /**
     * Will return an unescaped callback to this component with the specified
     * requestType and query parameters.
     * 
     * @param requestType
     * @param query
     * @return unescaped cb
     */
    public String selfCB(String requestType, String query) {
    
        String qs = null;
        try {
            qs = normalizeQuerySeparator(query, requestType);
        } catch (csg3CatchImpl cpe) {
            throw cpe;
        }
    
        return buildUri(requestType, qs);
    }

    /**
     * Constructs the PortalRequestUtility bean
     * 
     * @param component
     *            the component upon which we are currently acting
     */
    public PortalRequestUtility(ReferencableComponent component) {
    
        super();
        try {
            // Any failure converting the reference ID, including a null reference, is swallowed
            // and leaves m_itemLocation null. The static and relative callbacks still work, but
            // self and proxy callbacks then throw NullPointerException.
            m_itemLocation = SDSUtilities.convertStringToNamesPath(component.getReference().getRefID());
        } catch (Exception e) {
            // ignore exception
        }
    }

    /**
     * Constructs the PortalRequestUtility bean
     * 
     * @param itemLocation
     *            the location of the item upon which we are currently acting
     */
    public PortalRequestUtility(SDSPath itemLocation) {
    
        super();
        // Stored as given. A null path is accepted here and only fails when a self or proxy
        // callback is built.
        m_itemLocation = itemLocation;
    }

}
