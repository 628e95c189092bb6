package com.evneren.eportal.redirection.control.data;

import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.wrapper.ComponentServicesWrapper;
import com.evneren.eportal.redirection.post.PostStore;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.replacement.shim.CompositeContext;
import com.evneren.eportal.redirection.replacement.shim.SessionShimContext;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.wrapper.SessionIdException;
import com.evneren.eportal.session.wrapper.SessionServicesWrapper;
import com.evneren.util.Copyable;
import com.evneren.util.collections.CollectionsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

/**
 * Request state for one proxied fetch: URL parts, headers, cookies, POST body, session, component
 * and retrieval-method bit flags. Headers use copy-on-write: setHeaders keeps the caller's map and
 * marks it, and the first header read or write takes a private copy.
 */
public abstract class ProxyData implements Copyable {

  @Override
  public Object clone() {
    try {
      // super.clone copies fields shallowly, so the post store, headers and cookies are replaced
      // below to keep the clone from sharing them with this object.
      ProxyData data = (ProxyData) super.clone();

      PostStore postStore = getPostStore();
      if (postStore != null) {
        postStore = (PostStore) postStore.clone();
      }
      data.setPostStore(postStore);

      // getHeaders runs any pending header copy on this object before its entries are read.
      Map headerMap = getHeaders();
      // The clone gets a new map different from the field it inherited, so setHeaders accepts it
      // and marks the clone to copy it again on first access.
      data.setHeaders(Collections.synchronizedMap(new HashMap<>(headerMap)));

      Map cookieJar = getCookies();
      data.setCookies(Collections.synchronizedMap(new HashMap<>(cookieJar)));


      return data;
    }
    catch (CloneNotSupportedException ex) {
      // The caller gets null, not an exception, when cloning is refused.
      return null;
    }
  }

  /**
   * Returns the URL built from protocol, host, port, path and query string, recomputing it if it
   * has been marked dirty.
   *
   * @return String
   */
  public String toUrlString() {
    // The URL is rebuilt only if a setter marked it dirty since the last build; otherwise the
    // cached string is returned.
    updateUrlString(true);
    return m_urlString;
  }

  public String toString() {

    String retString = "";

    retString += "Component=" + m_component + "\n";
    retString += "User=" + userString + "\n";
    retString += "Session=" + m_sessionId + "\n";
    retString += "RequestLine=" + method + " " + protocol + "://" + host + ":" + port + m_path
        + "?" + queryString + "\n";
    retString += "RetrievalMethod=" + getRetrievalMethodString() + "\n";
    retString += "HTTPHeaders=\n" + headersToString() + "\n";
    retString += "Cookies=\n" + cookiesToString() + "\n";
    retString += "Subs=\n" + substituterToString() + "\n";

    return retString;
  }

  private String substituterToString() {
    if (subs == null) {
      return "empty";
    }
    else {
      return subs.toString();
    }
  }

  private String cookiesToString() {
    return formatMapEntries(cookieJar);
  }

  /**
   * Numbers entries from 1 in iteration order, one per line. A null map gives "" and a null value
   * prints as "null".
   */
  private String formatMapEntries(Map values) {
    String retString = "";
    int count = 1;

    if (values != null) {
      Set entries = values.entrySet();
      Iterator iterator = entries.iterator();
      while (iterator.hasNext()) {
        Map.Entry mapEntry = (Map.Entry) iterator.next();

        String key = (String) mapEntry.getKey();
        Object val = mapEntry.getValue();
        if (val != null) {
          retString += "   " + count + ":" + key + "=" + val.toString() + "\n";
        }
        else {
          retString += "   " + count + ":" + key + "=null" + "\n";
        }

        count++;
      }
    }
    return retString;
  }

  private String headersToString() {
    return formatMapEntries(headerMap);
  }

  public abstract String toProxyUrl();

  public abstract String toUrl();

  public void setCookies(Map cookieJar) {

    // Passing the map already held does nothing, so the stored map is not replaced.
    if (this.cookieJar == cookieJar) {
      return;
    }
    // Ensure that the Map passed in is never null.
    if (cookieJar == null) {
      cookieJar = Collections.synchronizedMap(new HashMap<>(10));
    }
    // Stores the result of CollectionsUtil.cloneMap, not the argument itself.
    this.cookieJar = CollectionsUtil.cloneMap(cookieJar);
  }

  public Map getCookies() {
    return cookieJar;
  }

  public String removeHeader(final String header) {
    // Copy-on-write step: take a private copy of a map handed in through setHeaders before
    // changing it.
    if (m_needToCloneHeaders) {
      m_needToCloneHeaders = false;
      headerMap = copyMap(headerMap);
    }
    // Keys are lowercased, so lookups ignore case: "Content-Type" and "content-type" name the same
    // entry. A null name throws NullPointerException.
    String headerKey = header.toLowerCase();
    String headerValue = null;
    HTTPHeader httpHeader = (HTTPHeader) headerMap.remove(headerKey);
    if (httpHeader != null) {
      headerValue = httpHeader.getFirstValue();
    }
    return headerValue;
  }

  public void addHeader(final String header, final String value) {
    MultipleHTTPHeader multiHeader = new MultipleHTTPHeader(header, value);
    String nameLower = header.toLowerCase();

    if (m_needToCloneHeaders) {
      m_needToCloneHeaders = false;
      headerMap = copyMap(headerMap);
    }
    // Replaces any earlier header of the same name rather than adding a value to it.
    headerMap.put(nameLower, multiHeader);
  }

  public void addHeader(final String headerName, final int value) {
    addHeader(headerName, String.valueOf(value));
  }

  public void addHeader(final Map headerMap) {
    if (m_needToCloneHeaders) {
      m_needToCloneHeaders = false;
      this.headerMap = copyMap(this.headerMap);
    }
    this.headerMap.putAll(headerMap);
  }

  public void setHeaders(final Map headers) {
    if (headerMap == headers) {
      return;
    }
    // Only the reference is kept. Every header accessor copies it before first use.
    headerMap = headers; // Do not clone map here as it is done in getHeaders.
    m_needToCloneHeaders = true;
  }

  private Map copyMap(Map map) {
    // A null map becomes an empty one, so headerMap is never null after a copy.
    if (map == null) {
      map = Collections.synchronizedMap(new HashMap());
    }
    return CollectionsUtil.cloneMap(map);
  }

  public HTTPHeader getHeaderObject(String header) {
    if (m_needToCloneHeaders) {
      m_needToCloneHeaders = false;
      headerMap = copyMap(headerMap);
    }
    String headerKey = header.toLowerCase();
    HTTPHeader httpHeader = null;
    httpHeader = (HTTPHeader) headerMap.get(headerKey);
    return httpHeader;
  }

  public String getHeader(String header) {
    String headerValue = null;
    HTTPHeader httpHeader = getHeaderObject(header);
    if (httpHeader != null) {
      headerValue = httpHeader.getValue();
    }
    return headerValue;
  }

  public String getFirstHeader(String header) {
    String headerValue = null;
    HTTPHeader httpHeader = getHeaderObject(header);
    if (httpHeader != null) {
      headerValue = httpHeader.getFirstValue();
    }
    return headerValue;
  }

  public Map getHeaders() {
    if (m_needToCloneHeaders) {
      m_needToCloneHeaders = false;
      headerMap = copyMap(headerMap);
    }
    return headerMap;
  }

  protected String getRetrievalMethodString(final int retrievalMethod) {
    String retval = "";
    // Each set flag adds its label in this fixed order. The default flags (3) give "Cookie &
    // JavaScriptRedirect & ".
    if (isCookie()) {
      retval += "Cookie & ";
    }
    if (is301Redirect()) {
      retval += "301Redirect & ";
    }
    if (isLocal302Redirect()) {
      retval += "Local302Resolution & ";
    }
    if (isJsRedirect()) {
      retval += "JavaScriptRedirect & ";
    }
    if (isDirect()) {
      retval += "Direct";
    }

    return retval;
  }

  protected String getRetrievalMethodString() {
    return getRetrievalMethodString(retrievalMethod);
  }

  /**
   * Returns true if the bit mask for the given retrievalMethod is set, False otherwise.
   *
   * @return boolean
   */
  public boolean isDirect() {
    return (retrievalMethod & USE_DIRECT) == USE_DIRECT;
  }

  /**
   * Returns true if the bit mask for the given retrievalMethod is set, False otherwise.
   *
   * @return boolean
   */
  public boolean isJsRedirect() {
    return (retrievalMethod & USE_JSREDIRECT) == USE_JSREDIRECT;
  }

  /**
   * Returns true if the bit mask for the given retrievalMethod is set, False otherwise.
   *
   * @return boolean
   */
  public boolean isLocal302Redirect() {
    return (retrievalMethod & USE_LOCAL302) == USE_LOCAL302;
  }

  /**
   * Returns true if the bit mask for the given retrievalMethod is set, False otherwise.
   *
   * @return boolean
   */
  public boolean is301Redirect() {
    return (retrievalMethod & USE_301REDIRECT) == USE_301REDIRECT;
  }

  /**
   * Returns true if the bit mask for the given retrievalMethod is set, False otherwise.
   *
   * @return boolean
   */
  public boolean isCookie() {
    return (retrievalMethod & USE_COOKIE) == USE_COOKIE;
  }

  /**
   * Sets/Unsets the bit mask for the given retrievalMethod depending on whether the b parameter is
   * true or false respectively.
   */
  public void setDirectRetrievalMode(final boolean b) {
    if (b) {
      addRetrievalMethod(USE_DIRECT);
    }
    else {
      removeRetrievalMethod(USE_DIRECT);
    }
  }

  /**
   * Sets/Unsets the bit mask for the given retrievalMethod depending on whether the b parameter is
   * true or false respectively.
   */
  public void setJsRedirectRetrievalMode(final boolean b) {
    if (b) {
      addRetrievalMethod(USE_JSREDIRECT);
    }
    else {
      removeRetrievalMethod(USE_JSREDIRECT);
    }
  }

  /**
   * Sets/Unsets the bit mask for the given retrievalMethod depending on whether the b parameter is
   * true or false respectively.
   */
  public void set301RedirectRetrievalMode(final boolean b) {
    if (b) {
      addRetrievalMethod(USE_301REDIRECT);
    }
    else {
      removeRetrievalMethod(USE_301REDIRECT);
    }
  }

  /**
   * Sets/Unsets the bit mask for the given retrievalMethod depending on whether the b parameter is
   * true or false respectively.
   */
  public void setCookieRetrievalMode(final boolean b) {
    if (b) {
      addRetrievalMethod(USE_COOKIE);
    }
    else {
      removeRetrievalMethod(USE_COOKIE);
    }
  }

  /**
   * Clears the bit mask for the given retrievalMethod from the retrievalMethod member variable.
   *
   * @param retrievalMethod int
   */
  public void removeRetrievalMethod(final int retrievalMethod) {
    // Clears only the given bits. With the default 3, removing 2 leaves 1 (cookie only).
    setRetrievalMethod(~retrievalMethod & this.retrievalMethod);
  }

  /**
   * Sets/Unsets the bit mask for the given retrievalMethod depending on whether the b parameter is
   * true or false respectively.
   *
   * @param retrievalMethod int
   * @param b boolean
   */
  public void setRetrievalMethod(final int retrievalMethod, final boolean b) {
    if (b) {
      addRetrievalMethod(retrievalMethod);
    }
    else {
      removeRetrievalMethod(retrievalMethod);
    }
  }

  /**
   * Sets the Retrieval Method member variable.
   *
   * @param newRetrievalMethod int
   */
  public void setRetrievalMethod(int newRetrievalMethod) {
    retrievalMethod = newRetrievalMethod;
  }

  /**
   * Adds the bit mask for the given retrievalMethod to retrievalMethod member variable
   *
   * @param retrievalMethod int
   */
  public void addRetrievalMethod(final int retrievalMethod) {
    // Sets the given bits and keeps the others. With 3, adding 8 gives 11.
    setRetrievalMethod(retrievalMethod | this.retrievalMethod);
  }

  /**
   * Returns an int whose bits are the USE_* retrieval flags of this class.
   *
   * @return int
   */
  public int getRetrievalMethod() {
    return retrievalMethod;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(final String type) {
    // Null means text/html. The Content-Type header is set as well, so the field and the header
    // match.
    if (type != null) {
      contentType = type;
    }
    else {
      contentType = DEFAULTCONTENTTYPE;
    }
    addHeader("Content-Type", contentType);
  }

  public void setChannel(PWTHTMLChannel channel) {
    if (channel != null) {
      // The component name is taken from the channel's reference. A null channel clears m_channel
      // but leaves m_component unchanged.
      m_component = channel.getReference().toString();
    }
    m_channel = channel;
  }

  public void setComponent(String component) {
    PWTHTMLChannel channel = null;

    try {
      // The channel lookup needs a session. Without one, or with a null component, the channel
      // stays null.
      SessionContext session = getSession();
      if (session != null && component != null) {
        ComponentServicesWrapper wrapper = ComponentServicesWrapper.getWrapper();
        channel = wrapper.getChannel(component, session);
      }
    }
    catch (ClassCastException classCastException) {
      // ignored, the channel stays null
    }
    catch (Exception exception) {
      // ignored, the channel stays null
    }
    m_channel = channel;
    // The component is stored even when no channel was found.
    m_component = component;
  }

  public PWTHTMLChannel getChannel() {
    return m_channel;
  }

  public String getComponent() {
    return m_component;
  }

  public void setUser(String user) {
    userString = user;
  }

  public String getUser() {
    return userString;
  }

  public PostStore getPostStore() {
    return postDataStore;
  }

  public void setPostStore(InputStream postData) {
    try {
      PostStore postDataStore = new PostStore(postData);
      postDataStore.setContentType(getContentType());
      // On an IOException the trace is printed and the current post store is kept.
      setPostStore(postDataStore);
    }
    catch (IOException ioException) {
      ioException.printStackTrace();
    }
  }

  public void setPostStore(byte[] postData) {
    PostStore postDataStore = null;
    if (postData != null) {
      postDataStore = new PostStore(postData);
      postDataStore.setContentType(getContentType());
    }
    setPostStore(postDataStore);
  }

  public void setPostStore(PostStore postDataStore) {
    this.postDataStore = postDataStore;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getMethod() {
    return method;
  }

  /**
   * Returns the urlString which generated this ProxyData object.
   *
   * @return java.lang.String String form of the URL requested
   */
  public String getUrlString() {
    return urlString;
  }

  /**
   * Establishes the requested URL as an ProxyData attribute.
   *
   * @param url java.lang.String
   */
  public void setUrlString(String url) {
    urlString = url;
  }

  /**
   * Sets the port portion of the URL. Changes to a port also flag the ProxyData object as being in
   * need of being changed.
   *
   * @param newPort java.lang.String
   */
  public void setPort(String newPort) throws NumberFormatException {
    // A string that is not a number throws NumberFormatException. setPort(Integer) with null
    // throws NullPointerException.
    this.setPort(new Integer(newPort));
  }

  public void setPort(Integer newPort) {
    this.setPort(newPort.intValue());
  }

  public void setPort(int newPort) {
    port = newPort;
    markUrlDirty();
  }

  /**
   * Returns an integer for the port portion of the URL. If port == -1, then the port is computed by
   * the default port for the current protocol.
   *
   * @return int
   */
  public int getPort() {
    // -1 means the protocol's default port: 80 for http, 443 for https. Any other protocol keeps
    // -1.
    int thePort = port;

    // If port is -1, then assume a defaultPort for the protocol
    if (thePort == -1) {
      if (protocol.equals(HTTP_PROTOCOL)) {
        thePort = 80;
      }
      else if (protocol.equals(HTTPS_PROTOCOL)) {
        thePort = 443;
      }
    }

    return thePort;
  }

  /**
   * Sets the protocol portion of the URL. Changes to a protocol also flag the ProxyData object as
   * being in need of being changed.
   *
   * @param newProtocol java.lang.String
   */
  public void setProtocol(final String newProtocol) {
    protocol = newProtocol;
    markUrlDirty();
  }

  public String getProtocol() {
    return protocol;
  }

  /**
   * Sets the host portion of the URL. Changes to a host also flag the ProxyData object as being in
   * need of being changed.
   *
   * @param newHost java.lang.String
   */
  public void setHost(final String newHost) {
    host = newHost;
    markUrlDirty();
  }

  public String getHost() {
    return host;
  }

  /**
   * Sets the query string portion of the URL. Changes to a query string also flag the ProxyData
   * object as being in need of being changed.
   *
   * @param newQueryString java.lang.String
   */
  public void setQueryString(String newQueryString) {
    // Null becomes "", so queryString stays non-null through this setter.
    if (newQueryString == null) {
      newQueryString = DEFAULTSTRING;
    }
    queryString = newQueryString;
    markUrlDirty();
  }

  public String getQueryString() {
    return queryString;
  }

  public String getPath() {
    return m_path;
  }

  public String getUri() {
    String uri = getPath();

    String query = getQueryString();
    // An empty query adds no "?": path "/a" with query "b=1" gives "/a?b=1", with "" gives "/a".
    if (query.length() != 0) {
      uri = uri + "?" + query;
    }

    return uri;
  }

  public void setPath(String newPath) {
    // Null or empty paths become "/".
    if (newPath != null && newPath.length() != 0) {
    }
    else {
      newPath = "/";
    }

    m_path = newPath;
    markUrlDirty();
  }

  public void setUri(final String uri) {
    String newPath = "";
    String newQuery = "";

    // "/a?b=1" splits into path "/a" and query "b=1". "/a?" gives query "", and a URI without "?"
    // is all path.
    int index = uri.indexOf("?");
    if (index != -1) {
      newPath = uri.substring(0, index);
      if (index != uri.length()) {
        newQuery = uri.substring(index + 1);
      }
    }
    else {
      newPath = uri;
    }

    setPath(newPath);
    setQueryString(newQuery);

    // Marks the URL dirty so toUrlString picks up the new path and query.
    markUrlDirty();
  }

  public SubstituterProcessor getSubstituter() {
    return subs;
  }

  public void setSubstituter(SubstituterProcessor subs) {
    this.subs = subs;
  }

  public SessionContext getSession() {

    // Looked up lazily from the substituter's context under "enportalsession". A found session is
    // cached; null is not, so the lookup repeats next time.
    if (m_session == null) {
      SubstituterProcessor subs = getSubstituter();
      if (subs != null) {
        SubstitutionContext context = subs.getContext();
        if (context != null) {
          m_session = (SessionContext) context.getValue("enportalsession");
        }
      }
    }

    return m_session;
  }

  public void setSession(SessionContext session) {

    // A null session is recorded as the id "unknown".
    String sessionStringValue = "unknown";
    if (session != null) {
      sessionStringValue = session.getToken().toString();
    }
    m_sessionId = sessionStringValue;

    this.m_session = session;

    SubstituterProcessor subs = getSubstituter();
    if (subs == null) {
      return;
    }

    // The substituter's context must be a CompositeContext, or this cast throws
    // ClassCastException.
    CompositeContext compositeContextOfContexts = (CompositeContext) subs.getContext();

    // The class is loaded once and kept in a static field for all instances.
    if (sessionShimContextClass == null) {
      sessionShimContextClass = ProxyData
          .loadClassByName("com.evneren.eportal.redirection.replacement.shim.SessionShimContext");
    }
    SessionShimContext context = (SessionShimContext) compositeContextOfContexts
        .findContext(sessionShimContextClass);
    if (context == null) {
      return;
    }

    // Keeps the session seen by substitution in step with this object's session.
    context.setSessionContext(session);

  }

  public String getSessionId() {
    String sessionId = "";
    try {
      // A missing session or token gives "" rather than an exception.
      sessionId = getSession().getToken().toString();
    }
    catch (NullPointerException nullPointerException) {
      // no session available
    }

    return sessionId;
  }

  public void setSessionId(String sessionId) {
    SessionContext session = null;
    // Null or empty ids, and ids the session service rejects, leave the session null. m_sessionId
    // still keeps the given string.
    if (sessionId != null && sessionId.length() != 0) {
      SessionServicesWrapper wrapper = new SessionServicesWrapper();
      try {
        session = wrapper.getSession(sessionId);
      }
      catch (SessionIdException e) {
        // unknown session id, the session stays null
      }
    }

    m_session = session;
    this.m_sessionId = sessionId;
  }

  public void clear() {
    setSessionId("");
    setPath("");
    setHost("");
    setProtocol("http");
    setPort(80);
    setQueryString("");
    setMethod("GET");
    // This runs after setSessionId(""), so the channel lookup sees the session just cleared.
    setComponent(DEFAULT_COMPONENT);
  }

  protected void initialize(ProxyData proxyData) {

    // update copies every field first. The header and cookie maps are then replaced by new
    // synchronized copies so this object does not keep the source's header map reference.
    update(proxyData);

    Map headerMap = proxyData.getHeaders();
    if (headerMap != null) {
      setHeaders(Collections.synchronizedMap(new HashMap<>(headerMap)));
    }

    Map cookieJar = proxyData.getCookies();
    if (cookieJar != null) {
      setCookies(Collections.synchronizedMap(new HashMap<>(cookieJar)));
    }

  }

  public ProxyData(final ProxyData proxyData) {
    // Defaults are set first, so any field update leaves alone keeps its default.
    this();
    initialize(proxyData);
  }

  public void update(ProxyData proxyData) {

    setUser(proxyData.getUser());
    // The component is set before the session, so its channel lookup uses this object's current
    // session, not the source's.
    setComponent(proxyData.getComponent());
    setContentType(proxyData.getContentType());
    setRetrievalMethod(proxyData.getRetrievalMethod());
    setUrlString(proxyData.getUrlString());
    setQueryString(proxyData.getQueryString());
    setSession(proxyData.getSession());
    setMethod(proxyData.getMethod());
    setPath(proxyData.getPath());
    setHost(proxyData.getHost());
    setProtocol(proxyData.getProtocol());
    // getPort resolves -1, so the copy gets 80 or 443 instead of -1 for http and https.
    setPort(proxyData.getPort());
    setResponseCode(proxyData.getResponseCode());
    setContentLength(proxyData.getContentLength());
    setPostStore(proxyData.getPostStore());
    setSubstituter(proxyData.getSubstituter());
    // getConnectionParameters never returns null, so the clone call cannot fail on a missing
    // value.
    setConnectionParameters((ConnectionParameters) proxyData.getConnectionParameters().clone());
    // This replaces the header map that setContentType and setContentLength wrote to above, so the
    // source's headers win.
    setHeaders(proxyData.getHeaders());
    setCookies(proxyData.getCookies());

  }

  public int getContentLength() {
    return m_contentLength;
  }

  public void setContentLength(int newContentLength) {
    m_contentLength = newContentLength;
    // The Content-Length header is updated with the field.
    addHeader("Content-Length", m_contentLength);
  }

  public int getResponseCode() {
    return m_responseCode;
  }

  public void setResponseCode(int newResponseCode) {
    // Only accept response codes that are in the range of legal codes as specified by the HTTP
    // 1.1 servers
    if ((newResponseCode < 100) || (newResponseCode > 599)) {
      newResponseCode = 200;
    }
    this.m_responseCode = newResponseCode;
  }

  private ConnectionParameters m_connectionParameters;

  /**
   * Sets connection parameters for the proxy to use while retrieving remote URLs.
   */
  public void setConnectionParameters(ConnectionParameters connectionParameters) {
    this.m_connectionParameters = connectionParameters;
  }

  /**
   * Returns the connection parameters for the proxy to use while retrieving remote URLs, creating
   * default ones if none are set.
   */
  public ConnectionParameters getConnectionParameters() {
    if (m_connectionParameters == null) {
      m_connectionParameters = new ConnectionParameters();
    }
    return m_connectionParameters;
  }

  boolean m_needToCloneHeaders;

  static Class sessionShimContextClass;

  static Class loadClassByName(final String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException classNotFound) {
      // A missing class is reported as an Error, not a checked exception.
      throw new NoClassDefFoundError(classNotFound.getMessage());
    }
  }

  private PWTHTMLChannel m_channel;

  private SessionContext m_session;

  private int m_contentLength;

  private int m_responseCode;

  private static final String COLONSLASHSLASH = "://";

  /**
   * Rebuilds the m_urlString member from the current protocol, host, port, path and query string
   * when forceUpdate is true and the URL is marked dirty; when forceUpdate is false, only marks the URL dirty. If the
   * query string is null, the urlString becomes "null".
   *
   * @param forceUpdate boolean
   */
  private void updateUrlString(boolean forceUpdate) {
    if (forceUpdate && m_dirtyUrlFlag) {
      StringBuffer stringBuffer = new StringBuffer(DEFAULT_URL_LENGTH);

      stringBuffer.append(protocol);
      stringBuffer.append(COLONSLASHSLASH);
      stringBuffer.append(host);
      stringBuffer.append(':').append(getPort());
      stringBuffer.append(getPath());
      // If the queryString contains nothing, it is not appended.
      String string;
      try {
        // A blank or whitespace-only query is left out, and a null query makes the whole string
        // "null".
        if (queryString.trim().length() != 0) {
          stringBuffer.append('?').append(queryString);
        }
        string = stringBuffer.toString();
      }
      catch (NullPointerException nullPointerException) {
        string = "null";
      }

      m_urlString = string;

      m_dirtyUrlFlag = false;
    }
    else if (!forceUpdate) {
      m_dirtyUrlFlag = true;
    }
  }

  private String m_urlString;

  private boolean m_dirtyUrlFlag;

  public static final String DEFAULT_COMPONENT = "/blank";

  public static final String DEFAULTCONTENTTYPE = "text/html";

  private void markUrlDirty() {
    updateUrlString(false);
  }

  /**
   * Resets the response code to 200 and the content length to 0.
   */
  public void reset() {
    setResponseCode(HttpServletResponse.SC_OK);
    setContentLength(0);
  }

  public static final String DEFAULTSTRING = "";

  public static final String GETDATASEP = "?";

  public static final String GETVARSEP = "&";

  protected int port;

  protected String protocol;

  protected String host;

  protected String queryString;

  protected String m_path;

  protected String method;

  protected SubstituterProcessor subs;

  protected Map cookieJar;

  protected Map headerMap;
  protected String m_sessionId;
  protected String contentType = DEFAULTCONTENTTYPE;

  protected String userString;

  protected String m_component;

  public static int DEFAULT_BEHAVIOR;

  public static int USE_LOCAL302;

  public static int USE_DIRECT;

  public static int USE_301REDIRECT;

  public static int USE_JSREDIRECT;

  protected int retrievalMethod;

  public static int USE_COOKIE = 1;

  // Retrieval method bit flags; the default combines cookie and JavaScript redirect.
  static {
    USE_JSREDIRECT = 2;
    USE_301REDIRECT = 4;
    USE_DIRECT = 8;
    USE_LOCAL302 = 16;
    DEFAULT_BEHAVIOR = USE_COOKIE | USE_JSREDIRECT;
  }

  /**
   * Creates a ProxyData object with default values for each member variable. For the urlString
   * definition, see the updateUrlString() method.
   */
  public ProxyData() {
    m_component = DEFAULTSTRING;

    userString = DEFAULTSTRING;
    m_sessionId = DEFAULTSTRING;
    subs = null;
    retrievalMethod = DEFAULT_BEHAVIOR;
    method = "GET";
    m_path = DEFAULTSTRING;
    queryString = DEFAULTSTRING;
    host = DEFAULTSTRING;
    protocol = HTTP_PROTOCOL;
    port = 80;

    urlString = DEFAULTSTRING;
    m_responseCode = 200;
    m_contentLength = 0;
    m_session = null;
    m_channel = null;
    m_needToCloneHeaders = false;
    m_urlString = DEFAULTSTRING;
    // Not dirty and "" at start, so toUrlString returns "" until a URL setter runs.
    m_dirtyUrlFlag = false;
    headerMap = Collections.synchronizedMap(new HashMap<>(10));
    cookieJar = Collections.synchronizedMap(new HashMap<>(10));
  }

  private String urlString;

  private PostStore postDataStore;

  public static final String POST_METHOD = "POST";

  public static final String GET_METHOD = "GET";

  private static final String HEAD_METHOD = "HEAD";

  public static final String HTTPS_PROTOCOL = "https";

  public static final String HTTP_PROTOCOL = "http";

  public static final int DEFAULT_URL_LENGTH = 64;
}
