/*
 * Gives a URL request the HttpURLConnection API while running it in-process: connect hands a
 * ProxyRequest, a substituter processor and a list of CRS files to a job on SubRequestThreadPool
 * instead of opening a socket. Setters called beforehand fill the initial request and a variable
 * data source, and string variables are also copied onto request fields. The job writes the body
 * into a pipe that getInputStream returns, while header and response-code getters first block
 * until the job's ResultContainer reports finished. Calls must go configure, connect, then read;
 * most setters throw once connected.
 */
package com.evneren.eportal.loginproxy.client;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.redirection.control.ContentProcessorContainer;
import com.evneren.eportal.redirection.control.ResultContainer;
import com.evneren.eportal.redirection.control.SubRequestThreadPool;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.control.http.ComponentProcessorContainer;
import com.evneren.eportal.redirection.control.http.FileListProcessContainer;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.exception.CRSFileNotFoundException;
import com.evneren.eportal.session.SessionContext;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fields url, connected, method, responseCode and the flag fields declared below have the same
 * names as HttpURLConnection's protected fields and hide them, so the code here works on its own
 * copies.
 */
public class CRSLPSURLConnection extends HttpURLConnection
{

  private SubstituterProcessor m_processor;

  /**
   * connect asks whatever context is set at that moment to build the processor, so setContext must
   * come before connect.
   */
  SubstitutionContext m_context = new APIContext();

  /**
   * Accepted values for setRequestMethod, matched case-sensitively.
   */
  private final static String [] methods = {
    "GET", "POST", "HEAD", "OPTIONS", "PUT", "DELETE", "TRACE"
  };

  /**
   * Static and created lazily on first get or set, so every connection of this class shares it;
   * connect merges a copy beneath each request's own headers.
   */
  private static Map m_defaultHeaders = null;

  /**
   * Returns null for unknown keys; a get alone also creates the empty map.
   */
  public static String getDefaultRequestProperty(String key)
  {
    if (m_defaultHeaders == null)
    {
      m_defaultHeaders = new HashMap();
    }
    return (String)m_defaultHeaders.get(key);
  }

  public static void setDefaultRequestProperty(String key, String value)
  {
    if (m_defaultHeaders == null)
    {
      m_defaultHeaders = new HashMap();
    }
    m_defaultHeaders.put(key, value);
  }

  public String getRequestProperty(String key)
  {
    // Reads from the request that connect will send, so it sees headers added by
    // setRequestProperty but not the static defaults, which are merged only in connect.
    return m_initialRequest.getHeader(key);
  }

  public void setRequestProperty(String key, String value)
  {
    // Headers go straight into m_initialRequest, which connect has already handed to the job,
    // hence the error once connected.
    if (connected)
    {
      throw new IllegalAccessError("Already connected");
    }
    m_initialRequest.addHeader(key, value);
  }

  /**
   * Each instance copies this static default into useCaches when it is created, so
   * setDefaultUseCaches affects only connections created later, even though it is an instance
   * method.
   */
  private static boolean defaultUseCaches = true;
  protected boolean useCaches = defaultUseCaches;

  protected long ifModifiedSince;

  public void setDefaultUseCaches(boolean newValue)
  {
    defaultUseCaches = newValue;
  }

  public boolean getDefaultUseCaches()
  {
    return defaultUseCaches;
  }

  public long getIfModifiedSince()
  {
    return ifModifiedSince;
  }

  public void setIfModifiedSince(long newValue)
  {
    if (connected)
    {
      throw new IllegalAccessError("Already connected");
    }
    ifModifiedSince=newValue;
  }

  public boolean getUseCaches()
  {
    return useCaches;
  }

  public void setUseCaches(boolean newValue)
  {
    if (connected)
    {
      throw new IllegalAccessError("Already connected");
    }
    useCaches = newValue;
  }

  /**
   * Copied from the static default at construction; the static field is initialised at class load,
   * before any instance exists, so its later position in the class does not matter.
   */
  protected boolean allowUserInteraction = defaultAllowUserInteraction;

  private static boolean defaultAllowUserInteraction = false;

  public static boolean getDefaultAllowUserInteraction()
  {
    return defaultAllowUserInteraction;
  }

  public static void setDefaultAllowUserInteraction(boolean newValue)
  {
    defaultAllowUserInteraction = newValue;
  }

  public boolean getAllowUserInteraction()
  {
    return allowUserInteraction;
  }

  public void setAllowUserInteraction(boolean newValue)
  {
    if (connected)
    {
      throw new IllegalAccessError("Already connected");
    }
    allowUserInteraction = newValue;
  }

  protected boolean doOutput;

  public boolean getDoOutput()
  {
    return doOutput;
  }

  public void setDoOutput(boolean newValue)
  {
    if (connected)
    {
      throw new IllegalAccessError("Already connected");
    }
    doOutput = newValue;
  }

  protected boolean doInput = true;

  public boolean getDoInput()
  {
    return doInput;
  }

  public void setDoInput(boolean newValue)
  {
    if (connected)
    {
      throw new IllegalAccessError("Already connected");
    }
    doInput = newValue;
  }

  /**
   * Set by the constructor alongside the superclass's own url; toString and getURL read this copy.
   */
  protected URL url;

  public String toString()
  {
    return getClass().getName()+":"+url;
  }

  /**
   * Each call makes a fresh buffer and replaces the earlier one, so only bytes written to the
   * latest stream count; connect reads the buffer once and sends it as a POST body, so writing
   * must finish before connect.
   */
  public OutputStream getOutputStream()
    throws java.io.IOException
  {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    setOutputStream(os);
    return os;
  }

  public InputStream getInputStream()
    throws java.io.IOException
  {
    // Connects on first use; the returned pipe fills as the job writes, so a read blocks until
    // data arrives.
    if (!connected)
    {
      connect();
    }
    return m_is;
  }

  public Object getContent()
    throws java.io.IOException
  {
    // Only forces connect through getInputStream; no content object is built, so the result is
    // always null.
    getInputStream();

    return null;
  }

  public String getHeaderField(int n)
  {
    if (!connected)
    {
      throw new IllegalAccessError("Need to be connected");
    }
    // Index lookup goes through getHeaderFieldKey, so it also blocks until the job finishes; an
    // index past the last header gives null.
    String k = getHeaderFieldKey(n);
    if (k == null)
    {
      return null;
    }
    return getHeaderField(k);
  }

  public String getHeaderFieldKey(int n)
  {
    if (!connected)
    {
      throw new IllegalAccessError("Need to be connected");
    }

    // Waits for the job first, so the headers are read only after it has finished.
    finalizeConnection();
    // Counts through the key set up to n, in whatever order the map from getHeaders iterates; with
    // keys content-type then date, n = 1 gives date and n = 2 gives null.
    int count = 0;
    for (Iterator i = m_finalResponse.getHeaders().keySet().iterator();
         i.hasNext();)
    {
      String key = (String) i.next();
      if (count == n)
      {
        return key;
      }
      count++;
    }
    return null;
  }

  public long getHeaderFieldDate(String key, long forDefault)
  {
    // Any failure returns forDefault: a missing header passes null to Date.parse, which fails, and
    // a call before connect throws IllegalAccessError from getHeaderField, which the Throwable
    // catch also absorbs.
    try
    {
      return Date.parse(getHeaderField(key));
    }
    catch (Throwable t)
    {
      return forDefault;
    }
  }

  public int getHeaderFieldInt(String key, int forDefault)
  {
    try
    {
      // Same fallback: a missing header or a value like "12a" makes parseInt throw
      // NumberFormatException, so getContentLength then reports -1.
      return Integer.parseInt(getHeaderField(key));
    }
    catch (Throwable t)
    {
      return forDefault;
    }
  }

  public String getHeaderField(String key)
  {
    if (!connected)
    {
      throw new IllegalAccessError("Need to be connected");
    }

    // Blocks until the job finishes before asking the final response for the header.
    finalizeConnection();
    return m_finalResponse.getHeader(key);
  }

  public long getLastModified()
  {
    // 0 when the header is absent or cannot be parsed; getDate and getExpiration behave the same.
    return getHeaderFieldDate("last-modified", 0);
  }

  public long getDate()
  {
    return getHeaderFieldDate("date", 0);
  }

  public long getExpiration()
  {
    return getHeaderFieldDate("expires", 0);
  }

  public String getContentEncoding()
  {
    return getHeaderField("content-encoding");
  }

  public String getContentType()
  {
    return getHeaderField("content-type");
  }

  public int getContentLength()
  {
    return getHeaderFieldInt("content-length", -1);
  }

  public java.net.URL getURL()
  {
    return url;
  }

  public void setSession(SessionContext session)
    throws Exception
  {
    CRSVariableInitializer.updateConnection(this, session);
  }

  public void setComponent(PWTComponent component)
    throws Exception
  {
    setComponentWithoutTarget(component);
    CRSVariableInitializer.updateConnectionByComponent(this, component);
  }

  public void setComponentWithoutTarget(PWTComponent component)
    throws Exception
  {
    // The component must be a PWTHTMLChannel or the cast on the next line throws
    // ClassCastException; it is also kept as the default for addCrsFiles(session).
    m_component = component;
    m_initialRequest.setChannel((PWTHTMLChannel)m_component);
    CRSVariableInitializer.updateConnectionByComponent(this, component);
  }

  private ProxyRequest buildRequest(URL url)
  {

    ProxyRequest req = new ProxyRequest();
    req.setRetrievalMethod(ProxyRequest.USE_DIRECT |
                           ProxyRequest.USE_LOCAL302);
    req.setProtocol(url.getProtocol());
    req.setHost(url.getHost());

    // getPort gives -1 when the URL names no port, and that -1 is passed on unchanged.
    req.setPort(url.getPort());

    String fn = url.getFile();
    String q = "";

    // Splits at the first '?': for "/a/b?x=1&y=2" the path becomes "/a/b" and the query "x=1&y=2";
    // with no '?' the query stays "".
    int i = fn.indexOf("?");
    if (i != -1)
    {
      q = fn.substring(i + 1, fn.length());
      fn = fn.substring(0, i);
    }
    req.setPath(fn);
    req.setQueryString(q);
    // connect later replaces this with the method field, or with POST when a body was buffered.
    req.setMethod("GET");

    return req;
  }

  public SubstituterProcessor getProcessor()
  {
    return m_processor;
  }

  public void setProcessor(SubstituterProcessor processor)
  {
    m_processor = processor;
  }

  private SubstituterProcessor createProcessor(SubstitutionContext context)
  {
    // The processor is given the current data source, so variables set before connect are the ones
    // it receives; getDataSource creates an empty VariableData if none was set.
    return context.createSubstituterProcessor(getDataSource());
  }

  private void applyVariable(String k, String v)
  {
    applyVariableToData(m_initialRequest, k, v);
  }

  private void applyVariableToData(ProxyData request, String k, String v)
  {
    // These three keys apply to any ProxyData; the keys below only when the target is a
    // ProxyRequest. Unlisted keys change no field here but still reach the data source through
    // setVariable.
    if (k.equals("ENPORTAL_COMPONENT"))
    {
      request.setComponent(v);
    }
    else if (k.equals("ENPORTAL_SESSION"))
    {
      request.setSessionId(v);
    }
    else if (k.equals("ENPORTAL_ACTOR_OBJECT"))
    {
      request.setUser(v);
    }

    if (request instanceof ProxyRequest == false)
    {
      return;
    }

    ProxyRequest myRequest = (ProxyRequest)request;

    if (k.equals("ENPORTAL_HOST_HEADER"))
    {
      myRequest.setHostHeader(v);
    }
    else if (k.equals("REQUEST_HTTP_REFERRER"))
    {
      myRequest.setReferrer(v);
    }
    else if (k.equals("REQUEST_HTTP_CLIENT"))
    {
      myRequest.setRequestingBrowser(v);
    }
    else if (k.equals("CLIENT_HOST"))
    {
      myRequest.setRequestingHost(v);
    }
    else if (k.equals("CLIENT_IP"))
    {
      myRequest.setRequestingIp(v);
    }
    else if (k.equals("ENPORTAL_PROTOCOL"))
    {
      myRequest.setRequestingProtocol(v);
    }
  }

  private SubstituterData m_dataSource;

  public void setDataSource(SubstituterData data)
  {
    m_dataSource = data;
  }

  public SubstituterData getDataSource()
  {
    // Creates an empty VariableData on first use, so getVariable and setVariable never see a null
    // source.
    if (m_dataSource == null)
    {
      setDataSource(new VariableData());
    }
    return m_dataSource;
  }

  public void setVariable (String key, Object value)
  {
    SubstituterData data = getDataSource();
    // Only String values are copied onto request fields; every value, string or not, is also added
    // to the data source.
    if (value instanceof String)
    {
      applyVariable(key, (String)value);
    }
    data.add(key, value);
  }

  public void setVariableString(String key, String value)
  {
    // A null is stored as the string "null", so it still reaches applyVariable and
    // getVariableString later returns "null" rather than null.
    if (value == null)
    {
      value = "null";
    }
    setVariable(key, value);
  }

  public String getVariableString (String key)
  {
    // Throws ClassCastException if the value was stored through setVariable as a non-String.
    return (String)getVariable(key);
  }

  public Object getVariable(String key)
  {
    SubstituterData data = getDataSource();
    return data.get(key);
  }

  private PWTComponent m_component;

  /**
   * Never null: the constructor sets an empty list and setCrsFiles(null) substitutes a new empty
   * one. The files matter only when no container was given through setContainer, and must be added
   * before connect, which builds the container from them.
   */
  private List m_crsFiles;

  public void setCrsFiles(List crsFiles)
  {
    if (crsFiles == null)
    {
      crsFiles = new ArrayList();
    }
    m_crsFiles = crsFiles;
  }

  public void addCrsFile(String crsFile)
  {
    m_crsFiles.add(crsFile);
  }

  public void addCrsFiles(SessionContext session, PWTComponent component)
    throws CRSFileNotFoundException
  {
    // ComponentProcessorContainer may throw CRSFileNotFoundException before anything is added;
    // existing entries stay and duplicates are not filtered.
    ComponentProcessorContainer p =
      new ComponentProcessorContainer(component, session, false);
    m_crsFiles.addAll(p.getFileList());
  }

  public void addCrsFiles(SessionContext session)
    throws CRSFileNotFoundException
  {
    // Uses the component from setComponent or setComponentWithoutTarget; before either is called
    // it passes null.
    addCrsFiles(session, m_component);
  }

  private ContentProcessorContainer m_container;

  private ResultContainer m_result;

  private ByteArrayOutputStream m_os;
  private InputStream m_is;

  /**
   * m_finalResponse is created in connect as a copy of m_initialRequest and given to the processor
   * as its output; both hold the same pipe end.
   */
  private ProxyRequest m_finalResponse;
  private ProxyRequest m_initialRequest;

  /**
   * Set true at the start of connect and never reset; the setters check it.
   */
  protected boolean connected;

  protected void setOutputStream(ByteArrayOutputStream os)
  {
    m_os = os;
  }

  protected void setInputStream(InputStream is)
  {
    m_is = is;
  }

  private void updateResponseCode()
  {
    // Reached only through finalizeConnection, after the job has finished.
    responseCode = m_finalResponse.getResponseCode();
  }

  private void waitForResult()
  {
    // Polls every 100 ms with no timeout. Interrupts are swallowed, so this returns only when the
    // result reports finished. A full pipe is enlarged on each poll, so a worker writing a body
    // larger than the pipe can finish before the caller reads it.
    while (m_result.isFinished() == false)
    {
      if (m_is instanceof GrowingPipe)
      {
        ((GrowingPipe)m_is).grow();
      }
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException ex)
      {
      }
    }
  }

  /**
   * Blocks until the worker finishes, then copies its response code. getResponseCode calls this
   * when no code is known yet.
   */
  public void finalizeConnection()
  {
    waitForResult();
    updateResponseCode();
  }

  public void connect()
    throws java.io.IOException
  {
    if (connected)
    {
      return;
    }
    try
    {
      connected = true;
      //rough, but does the work;
      PipedOutputStream pos = new PipedOutputStream();
      setInputStream(new GrowingPipe(pos));
      SubstituterProcessor processor = createProcessor(getContext());
      setProcessor(processor);

      Map m = m_defaultHeaders == null ? null : new HashMap(m_defaultHeaders);
      if (m != null)
      {
        m.putAll(m_initialRequest.getHeaders());
        m_initialRequest.setHeaders(m);
      }

      // The method from setRequestMethod is applied here, but a buffered body forces POST whatever
      // was set.
      m_initialRequest.setMethod(method);
      if (m_os != null)
      {
        m_initialRequest.setPostStore(m_os.toByteArray());
        m_initialRequest.setMethod("POST");
      }
      m_initialRequest.setOutputStream(pos);
      m_finalResponse = new ProxyRequest(m_initialRequest);
      m_finalResponse.setOutputStream(pos);

      // The request becomes the processor's input variables and the response its output, before
      // the job starts.
      processor.getDataSource().setVarInput(m_initialRequest);
      processor.getDataSource().setVarOutput(m_finalResponse);

      // Fresh holder that waitForResult polls and getResult, hasException and getException read.
      m_result = new ResultContainer();
      // The pool receives the container, processor, result holder and the current portal request
      // context; reading the stream or headers afterwards is what waits for the job.
      SubRequestThreadPool.getPool().run(getOrCreateContainer(), processor, m_result,
                       DispatchUtilities.getPortalRequestContext());
    }
    catch (Exception ex)
    {
      // Setup failures are rethrown as an IOException carrying the cause's toString text, not the
      // cause itself.
      throw new java.io.IOException(ex.toString());
    }
  }

  /**
   * Pipe whose buffer waitForResult doubles when it is full, keeping the unread bytes in order.
   */
  private static class GrowingPipe extends PipedInputStream
  {
    GrowingPipe(PipedOutputStream src)
      throws IOException
    {
      super(src);
    }

    synchronized void grow()
    {
      // In PipedInputStream, in equal to out means the buffer is full; an empty buffer has in =
      // -1.
      if (in == out)
      {
        // With length 4 and in = out = 1, unread bytes sit at 1, 2, 3, 0; they are copied to 0..3
        // of an 8-byte array, then out = 0 and in = 4, leaving four free slots.
        byte[] larger = new byte[buffer.length * 2];
        System.arraycopy(buffer, out, larger, 0, buffer.length - out);
        System.arraycopy(buffer, 0, larger, buffer.length - out, in);
        out = 0;
        in = buffer.length;
        buffer = larger;
        // Wakes a writer blocked in the pipe waiting for free space.
        notifyAll();
      }
    }
  }

  public SubstitutionContext getContext()
  {
    return m_context;
  }

  public void setContext(SubstitutionContext context)
  {
    m_context = context;
  }

  /**
   * No error stream is offered; the job's failures are read through hasException and getException.
   */
  public java.io.InputStream getErrorStream()
  {
    return null;
  }

  public boolean usingProxy()
  {
    return false;
  }

  public void disconnect()
  {
  }

  protected String method = "GET";
  protected int responseCode = -1;
  protected String responseMessage;

  public String getResponseMessage()
    throws java.io.IOException
  {
    // Forces connect and waits for the job before returning the message field.
    getResponseCode();

    return responseMessage;
  }

  public int getResponseCode()
    throws java.io.IOException
  {
    // -1 marks that no code is known yet.
    if (responseCode != -1)
    {
      return responseCode;
    }
    // connect does nothing when already connected, so this then just waits for the running job.
    connect();
    finalizeConnection();
    return responseCode;
  }

  public String getRequestMethod()
  {
    return method;
  }

  public void setRequestMethod(String method)
    throws java.net.ProtocolException
  {
    if (connected)
    {
      throw new java.net.ProtocolException("Can't reset method: already connected");
    }
    // Case-sensitive: "get" is rejected with ProtocolException.
    for (int i = 0; i < methods.length; i++)
    {
      if (methods[i].equals(method))
      {
        this.method = method;
        return;
      }
    }
    throw new java.net.ProtocolException("Invalid HTTP method: " + method);
  }

  public void serviceExceptions()
    throws Throwable
  {
    // Rethrows the job's exception unchanged; needs connect first, since m_result is created
    // there, as do hasException and getException.
    if (!hasException())
    {
      return;
    }
    throw getException();
  }

  public boolean hasException()
  {
    return m_result.hasException();
  }

  public Throwable getException()
  {
    return m_result.getException();
  }

  public Boolean getResult()
  {
    // Before connect there is no result and FALSE is returned; afterwards the stored result is
    // cast to Boolean.
    if (m_result == null)
    {
      return Boolean.FALSE;
    }
    return (Boolean)m_result.getResult();
  }

  /**
   * Static, so it is shared by every connection of this class.
   */
  private static boolean followRedirects = true;

  public static boolean getFollowRedirects()
  {
    return followRedirects;
  }

  public static void setFollowRedirects(boolean set)
  {
    followRedirects = set;
  }

  public void setContainer (ContentProcessorContainer container)
  {
    m_container = container;
  }

  private ContentProcessorContainer getOrCreateContainer()
  {
    // Built at connect time from the CRS files gathered so far; a FileNotFoundException is only
    // printed, and the container is kept and used anyway.
    if (m_container == null)
    {
      FileListProcessContainer container = new FileListProcessContainer();
      try
      {
        container.setFileList(m_crsFiles);
      }
      catch (FileNotFoundException ex)
      {
        ex.printStackTrace();
      }
      m_container = container;
    }
    return m_container;
  }

  private void clearCrsFiles()
  {
    setCrsFiles(null);
  }

  protected CRSLPSURLConnection(URL url)
  {
    super(url);
    // Starts with an empty CRS file list before the request is built.
    clearCrsFiles();
    this.url = url;
    m_initialRequest = buildRequest(url);
  }

  /**
   * Same values as HttpURLConnection's constants of these names; HTTP_INTERNAL_ERROR and
   * HTTP_SERVER_ERROR are both 500.
   */
  public static final int HTTP_VERSION = 505;

  public static final int HTTP_GATEWAY_TIMEOUT = 504;

  public static final int HTTP_UNAVAILABLE = 503;

  public static final int HTTP_BAD_GATEWAY = 502;

  public static final int HTTP_INTERNAL_ERROR = 500;

  public static final int HTTP_SERVER_ERROR = 500;

  public static final int HTTP_UNSUPPORTED_TYPE = 415;

  public static final int HTTP_REQ_TOO_LONG = 414;

  public static final int HTTP_ENTITY_TOO_LARGE = 413;

  public static final int HTTP_PRECON_FAILED = 412;

  public static final int HTTP_LENGTH_REQUIRED = 411;

  public static final int HTTP_GONE = 410;

  public static final int HTTP_CONFLICT = 409;

  public static final int HTTP_CLIENT_TIMEOUT = 408;

  public static final int HTTP_PROXY_AUTH = 407;

  public static final int HTTP_NOT_ACCEPTABLE = 406;

  public static final int HTTP_BAD_METHOD = 405;

  public static final int HTTP_NOT_FOUND = 404;

  public static final int HTTP_FORBIDDEN = 403;

  public static final int HTTP_PAYMENT_REQUIRED = 402;

  public static final int HTTP_UNAUTHORIZED = 401;

  public static final int HTTP_BAD_REQUEST = 400;

  public static final int HTTP_USE_PROXY = 305;

  public static final int HTTP_NOT_MODIFIED = 304;

  public static final int HTTP_SEE_OTHER = 303;

  public static final int HTTP_MOVED_TEMP = 302;

  public static final int HTTP_MOVED_PERM = 301;

  public static final int HTTP_MULT_CHOICE = 300;

  public static final int HTTP_PARTIAL = 206;

  public static final int HTTP_RESET = 205;

  public static final int HTTP_NO_CONTENT = 204;

  public static final int HTTP_NOT_AUTHORITATIVE = 203;

  public static final int HTTP_ACCEPTED = 202;

  public static final int HTTP_CREATED = 201;

  public static final int HTTP_OK = 200;
};
