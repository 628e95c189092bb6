/*
 * Sends a proxied request to a back-end server over an HttpURLConnection and reads back the
 * response. submit() builds the URL through LPSStreamHandler, applies the request's connection
 * parameters and proxy settings, then writes headers, cookies and any POST body in that order.
 * getInputStream() calls submit() when no connection exists, connects, and stores the response
 * headers and cookies in the maps exposed by getHeaders() and getCookies(). It then returns the
 * body, returns an empty stream, or retries with "Connection: Close". The ProxyRequest given to a
 * constructor or setRequest() is shared state read by every step, and trace and debug output are
 * written alongside each step.
 */
package com.evneren.eportal.redirection.retrieval;

import com.evneren.eportal.loginproxy.client.LPSStreamHandler;
import com.evneren.eportal.loginproxy.client.LPSURLConnection;
import com.evneren.eportal.redirection.control.data.ConnectionParameters;
import com.evneren.eportal.redirection.control.data.HTTPHeader;
import com.evneren.eportal.redirection.control.data.MultipleHTTPHeader;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.cookie.CRSCookie;
import com.evneren.eportal.redirection.cookie.CookieConverter;
import com.evneren.eportal.redirection.cookie.CookieSubmitter;
import com.evneren.eportal.redirection.post.PostStore;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.trace.TextTraceData;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.TextGroupStart;
import com.evneren.eportal.redirection.util.trace.types.TextGroupStop;
import com.phaos.https.HttpsURLConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds one connection at a time in the connection field; submit() replaces it, and
 * getInputStream() may discard it and build a new one.
 */
public class ProxyRequestSubmitter extends AContentRetriever {

	// ** getOutputStream ***************************************************************************************************************************  
	/*
	 * Not implemented for this class.
	 */
	public void getOutputStream() {}
	

	// ** outputContent ******************************************************************************************************************************  
	/*
	 * Left empty; content output is up to the classes that extend this.
	 */
	public void outputContent() {}


	// ** getResponseVersion *************************************************************************************************************************  
	public double getResponseVersion() {
		// 1.1 from the constructor until getInputStream() reads a status line, then 1.0 unless
		// that line starts with HTTP/1.1.
		return m_responseVersion;
	}
	
	
	// ** setRequestVersion **************************************************************************************************************************  
	public void setRequestVersion(double d) {
		m_requestVersion = d;
	}


	// ** addMissingReturnToPost *********************************************************************************************************************  
	public void addMissingReturnToPost(boolean b) {
		// Read by writePostData() while submit() runs, so it must be set before the connection is
		// built; when true, a body not ending in '\n' gets one appended and the declared length
		// grows by one.
		m_addMissingReturnToPost = b;
	}
	
	
	// ** getInputStream *****************************************************************************************************************************  
	/**
	 *   Returns the InputStream associated with the connection to the
	 *   URL.  Will automatically open a connection if needed.
	 * 
	 * @return InputStream
	 */
	public InputStream getInputStream() throws IOException {
		// Needs theRequest to be set; with none, this first dereference throws a
		// NullPointerException.
		boolean tracing = TraceableUtility.getUtility().isTracingEnabled(theRequest.getSubstituter().getContext());
		
		if (connection == null) {
			// Runs on the first call and after every retry below that has nulled the connection,
			// writing the full request again.
			submit();
		}
		// submit throws if it fails, so connection is set here.
		connection.connect();
		if (tracing) {
			TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextTraceData("Response: " + connection.getResponseCode() + ":" + connection.getResponseMessage()));
		}
		// Headers and cookies are read before the body checks, so they are stored even when an
		// empty stream is returned. The header map is cleared before a retry; otherwise each pass
		// adds to what is already stored.
		processResponseHeaders(connection,responseHeaders);
		processResponseCookies(connection,responseCookies);
		
		// Accounting for Content-Length undefined and POST with no return data
		InputStream is = null;
		String strConn = connection.getHeaderField("connection");
		String strTran = connection.getHeaderField("transfer-encoding");
		// The value at index -1 is taken as the status line; when it is null the version stays at
		// 1.0.
		String strEncoded = connection.getHeaderField(-1);
		double version = 1.0e0D;
		if (strEncoded != null) {
			if (strEncoded.trim().toUpperCase().startsWith("HTTP/1.1")) {
				version = 1.1e0D;
			} else {
				version = 1.0e0D;
			}
		}
		m_responseVersion = version;
		// An HTTP/1.1 response with no Transfer-Encoding that keeps the connection open can only
		// mark the end of its body through Content-Length.
		if ((version == 1.1e0D)  &&
		    (strTran == null)                       &&
		    ((strConn == null) || !strConn.equalsIgnoreCase("close"))) {
			// getContentLength() gives -1 when the header is absent, so "length < 1" covers both a
			// missing and a zero length.
			int length = connection.getContentLength();
			int code = connection.getResponseCode();
			// For example, a 200 with no Content-Length to a request without "Connection: close"
			// is dropped and resent as a closing request. If the request already says close, it
			// falls through and the body is read directly.
			if ((length < 1) && (code == HttpURLConnection.HTTP_OK)) {
				if ((theRequest.getHeader("Connection") == null) || (!theRequest.getHeader("Connection").equalsIgnoreCase("close"))) {
					connection.disconnect();
					connection = null;
					responseHeaders.clear();
					theRequest.addHeader("Connection","Close");
					// The recursion stops only once the request's Connection header reads "close"
					// on the next pass.
					return getInputStream();
				}
			} else if ((length < 1) && (code != HttpURLConnection.HTTP_OK)) {
				// For example, a 304 with no length returns an empty stream without touching the
				// body.
				connection.disconnect();
				return new ByteArrayInputStream(new String("").getBytes());
			}
		} else if ((version == 1.0e0D)  && 
		           (strConn != null)                       && 
		           (strConn.equalsIgnoreCase("keep-alive")) &&
		           (connection.getContentLength() < 1)) {
			// An HTTP/1.0 keep-alive response with no usable length; the connection is dropped
			// before deciding whether to retry.
			connection.disconnect();
			// A retry happens only when the request carries a Connection header other than close.
			// With no Connection header, or with close, the empty stream below is returned.
			if ((theRequest.getHeader("Connection") != null) && (!theRequest.getHeader("Connection").equalsIgnoreCase("close"))) {
				connection = null;
				responseHeaders.clear();
				theRequest.addHeader("Connection","Close");
				return getInputStream();
			}
			return new ByteArrayInputStream(new String("").getBytes());
		}
		is = connection.getInputStream();
		if (is == null) {
			connection.disconnect();
			// Return an empty stream instead of null
			is = new ByteArrayInputStream(new byte[0]);
		}
		
		return is;
	}
	
	
	// ** getConnection ******************************************************************************************************************************  
	/**
	 * @return the connection, built by submit() if not yet present
	 */
	public URLConnection getConnection() throws IOException {
		// The returned connection already has headers, cookies and any POST body written, but its
		// response headers are stored only by getInputStream().
		if (connection == null) {
			submit();
		}
		return connection;
	}
	
	
	// ** submit *************************************************************************************************************************************  
	public boolean submit(ProxyRequest req) throws IOException {
		// Only stores the request and returns true; no connection is opened here.
		boolean b = true;
		
		setRequest(req);
		
		return b;
	}
	
	
	// ** submit *************************************************************************************************************************************  
	/**
	 *   Submits the request information to the server.  Sends any POST
	 *   information, which then executes the function, and will generate
	 *   response information.
	 * 
	 * @return boolean
	 */
	public boolean submit() throws IOException {
		boolean bReturn = true;
		boolean tracing = TraceableUtility.getUtility().isTracingEnabled(theRequest.getSubstituter().getContext());
		Map cookies = theRequest.getCookies();
		Map headers = theRequest.getHeaders();
		String strUrl = theRequest.toUrlString();
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) { 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submit", 
				                             "BUILD REQUEST - Start: '" + strUrl + "'"); 
		}
		try {
			// The LPS stream handler makes openConnection() go through that handler; toUrlString()
			// supplies the whole target URL.
			URL url = new URL(null,strUrl,new LPSStreamHandler());
			if (tracing) {
				TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextTraceData("Request: " + url.toExternalForm()));
			}
			try {
				// The old connection is dropped first, and any error from that is ignored so it
				// cannot stop the new request.
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				// Eat this exception
			}
			ConnectionParameters cp = theRequest.getConnectionParameters();
			connection = (HttpURLConnection) url.openConnection();
			if (connection instanceof LPSURLConnection) {
				LPSURLConnection lpsurlConnection = (LPSURLConnection) connection;
				// The parameters are handed to the connection before the proxy and credentials are
				// set.
				lpsurlConnection.setConnectionParameters(cp);

				if (cp.isHttpProxy()) {
					lpsurlConnection.setProxyCredentials(cp.getHttpProxyCredentials());
					lpsurlConnection.setProxy(cp.getHttpProxyHost(),cp.getHttpProxyPort());
					if (tracing) {
						TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextTraceData("Via Proxy " + cp.getHttpProxyHost() + ":" + cp.getHttpProxyPort()));
					}
				}
				// Server credentials are set whether or not a proxy is used.
				lpsurlConnection.setCredentials(cp.getHttpCredentials());
			} else if ((Object) connection instanceof HttpsURLConnection) {
				HttpsURLConnection httpsURLConnection = (HttpsURLConnection) (Object) connection;
				if (cp.isHttpProxy()) {
					// Tunnel through the HTTP proxy with fixed proxy request headers
					httpsURLConnection.setProxy(cp.getHttpProxyHost(),cp.getHttpProxyPort());
					httpsURLConnection.setHttpProxyVersionMinor(0);
					httpsURLConnection.setProxyRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.1.4322)");
					httpsURLConnection.setProxyRequestProperty("Host","www.verisign.com");
					httpsURLConnection.setProxyRequestProperty("Proxy-Connection","Keep-Alive");
					httpsURLConnection.setProxyRequestProperty("Pragma","no-cache");
				}
			}
			// Redirects are not followed, so a 3xx status and its Location header reach the caller
			// through getInputStream() and getHeaders().
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod(theRequest.getMethod());
	
			// Headers and cookies are set before the POST body because writePostData() calls
			// getOutputStream(), after which request properties can no longer be set.
			writeRequestHeaders(connection,headers);
			writeRequestCookies(connection,cookies);
			writePostData(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A failed build leaves no connection, so the next getConnection() or getInputStream()
			// call starts over; the exception is still rethrown.
			connection = null;
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			connection = null;
			throw e;
		}
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) { 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submit", 
				                             "BUILD REQUEST - Stop"); 
		}
		
		// Only true is returned; every failure leaves by an exception instead.
		return bReturn;
	}
	
	
	// ** writePostData ******************************************************************************************************************************  
	private void writePostData(HttpURLConnection httpURLConnection) throws IOException {
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) { 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               CLASSNAME, 
				                             "submitPost", 
				                             "Method is " + theRequest.getMethod()); 
		}
		boolean tracing = TraceableUtility.getUtility().isTracingEnabled(theRequest.getSubstituter().getContext());
		PostStore ps = theRequest.getPostStore();
		// With no post store, or one without input, nothing is written and setDoOutput() is not
		// called.
		if ((ps == null)                                      ||
		    (!ps.hasInput())                                  ) {
			return;
		}
		// The whole body is buffered in memory before it is written.
		byte[] buf = ps.getPostDataOs().toByteArray();
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) { 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submitPost", 
				                             "POST OUTPUT - Start"); 
		}
		int cnt = 0;
		// This must come before getOutputStream(), which otherwise refuses to give an output
		// stream.
		httpURLConnection.setDoOutput(true);
		try {
			// This is the only Content-Type sent, because writeRequestHeaders() skips the incoming
			// one.
			httpURLConnection.setRequestProperty("Content-Type",ps.getContentType());
			// The declared length comes from the post store, not from buf.length, and it also
			// counts the newline that may be appended below.
			int extra = (m_addMissingReturnToPost && (buf.length > 0) && (buf[buf.length-1] != '\n')) ? 1 : 0;
			// For example, a store length of 10 with a 10-byte body ending in 'x' and the flag on
			// gives "11"; if the body ends in '\n', it gives "10".
			httpURLConnection.setRequestProperty("Content-length",String.valueOf(ps.getContentLength() + extra));
			OutputStream os = httpURLConnection.getOutputStream();
			// cnt counts the bytes actually written and is used only in the debug log below.
			cnt += buf.length;
			if (tracing) {
				int len = buf.length;
				// A 700-byte body traces only its first 512 bytes, decoded with the platform's
				// default charset and with password values masked.
				if (len > 512) {
					len = 512;
				}
				TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextTraceData("POST contents " + new String(buf,0,len).replaceAll(PASSWORD_FIELD,"$1****")));
			}	
			os.write(buf);
			if (m_addMissingReturnToPost) {
				// An empty body never gets a newline, since there is no last byte to test.
				if ((buf.length > 0) && (buf[buf.length-1] != '\n')) {
					cnt++;
					os.write('\n');
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) { 
			// The debug log shows at most the first 1024 bytes, masked the same way as the trace.
			int len = Math.min(buf.length,1024);
			String str = new String(buf,0,len).replaceAll(PASSWORD_FIELD,"$1****");
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submitPost", 
				                             "     Post Data length: " + cnt); 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submitPost", 
				                             "     Post Data submitted:'" + str + "'"); 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submitPost", 
				                             "POST OUTPUT - Stop"); 
		}
	}
	
	
	// ** processResponseHeaders *********************************************************************************************************************  
	/**
	 *   Processes the headers from the url connection, and stores them into
	 *   the Map so that they can be sent back to the client.
	 * 
	 * @param urlConnection 	The open connection
	 * @param map  The place to store headers.
	 */
	private void processResponseHeaders(HttpURLConnection urlConnection, Map map) {
		// key starts non-null so the loop below runs at least once.
		String key = "";
		String val = "";
		boolean tracing = TraceableUtility.getUtility().isTracingEnabled(theRequest.getSubstituter().getContext());

		try {
			// Add response headers
			int i=0;
			if (tracing) {
				TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextGroupStart("Response Headers"));
			}
			// Walks header indexes from 0 and stops at the first index whose key is null.
			while (key != null) {
				key = urlConnection.getHeaderFieldKey(i);
				val = urlConnection.getHeaderField(i);
				if (key != null) {
					// Lowercasing merges names that differ only in case, so "Content-Type" and
					// "content-type" share one map entry.
					key = key.toLowerCase();
					// Cookie headers are left to processResponseCookies(), which walks the same
					// indexes.
					if (!CookieConverter.getConverter().isCookie(key)) {
						MultipleHTTPHeader mh = (MultipleHTTPHeader) map.get(key.toLowerCase());
						if (mh != null) {
							// A repeated header adds its value to the existing entry, keeping the
							// order it arrived in.
							mh.addValue(val);
						} else {
							MultipleHTTPHeader mhNew = new MultipleHTTPHeader(key,val);
							map.put(key.toLowerCase(),mhNew);
						}
						if (tracing) {
							TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextTraceData(key + "=" + val));
						}
					}
				}					
				i++;
			}
		} finally {
			// Closing the group in finally keeps the trace balanced even if reading a header
			// throws.
			if (tracing) {
				TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextGroupStop());
			}
		}
	}
	
	
	// ** processResponseCookies *********************************************************************************************************************  
	/**
	 *   Reads the cookies returned from the response, converts them to
	 *   crsCookies, and stores them in a map.
	 * 
	 * @param urlConnection
	 * @param map
	 */
	private void processResponseCookies(HttpURLConnection urlConnection, Map map) {
		String temp;
		String key = "";
		String val = "";
		boolean tracing = TraceableUtility.getUtility().isTracingEnabled(theRequest.getSubstituter().getContext());
		
		// Work on response cookies
		int i=0;
		// Uses the same index walk as processResponseHeaders(), stopping at the first null key.
		while (key != null) {
			key = urlConnection.getHeaderFieldKey(i);
			val = urlConnection.getHeaderField(i);
			if ((key != null) &&
				  (val != null) &&
			    (CookieConverter.getConverter().isCookie(key))) {

				// Rebuilds a "name:value" line for the converter, which may return several cookies
				// or null.
				temp = key.toLowerCase() + ":" + val;
				List cookieList = CookieConverter.getConverter().convertArray(temp);
				
				if (cookieList != null) {
					Iterator iter = cookieList.iterator();
					while (iter.hasNext()) {
						CRSCookie myCookie = (CRSCookie) iter.next();
						// Cookies are keyed by name, so a later cookie with the same name replaces
						// an earlier one, including one stored on an earlier pass, since this map
						// is not cleared before a retry.
						map.put(myCookie.getName(),myCookie);
					}
					// Each cookie header traces the whole map, so cookies seen earlier appear
					// again in later groups.
					if (tracing) {
						try {
							TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextGroupStart("Response Cookies"));
							Iterator it = map.values().iterator();
							while (it.hasNext()) {
								CRSCookie myCookie = (CRSCookie) it.next();
								String name = myCookie.getName();
								String value = CookieConverter.getConverter().getCookieHeaderValue(myCookie,CookieSubmitter.CLIENT_COOKIE_TYPE);
								TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextTraceData(name + "=" + value));
							}
						} finally {
							TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextGroupStop());
						}
					}
				}
			}
			i++;
		}
	}
		
		
	// ** writeRequestHeaders ************************************************************************************************************************  
	/**
	 *   Writes request headers from the server request to the back-end
	 *   server.
	 * 
	 * @param connection 	The open connection
	 * @param headers  The headers
	 */
	private void writeRequestHeaders(HttpURLConnection connection, Map headers) {
		boolean tracing = TraceableUtility.getUtility().isTracingEnabled(theRequest.getSubstituter().getContext());

		// * SUBMIT HEADERS *****************************************************************************************************************************  
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) { 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submitHeaders", 
				                             "HEADER OUTPUT - Start"); 
		}
		Iterator itHeaders = headers.entrySet().iterator();

		try {
			if (tracing) {
				TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextGroupStart("Request Headers"));
			}
			while (itHeaders.hasNext()) {
				Map.Entry currHeader = (Map.Entry) itHeaders.next();
				HTTPHeader h = (HTTPHeader) currHeader.getValue();
				String name = h.getName();
				// Only the first value of each header is sent.
				String value = h.getFirstValue();
				// Rewrite a host header to the target host, adding the port if it isn't the default
				if (name.equals("host")) {
					value = theRequest.getHost();
					if (!(((theRequest.getProtocol().equals("http")) &&
					       (theRequest.getPort() == 80))             ||
					      ((theRequest.getProtocol().equals("https")) &&
					       (theRequest.getPort() == 443))            )){
					 	value += ":" + theRequest.getPort();
					}
				}
				// Content-Length and Content-Type are set from the post store in writePostData(),
				// and names starting with "_crs" are never forwarded.
				if (name.startsWith("_crs") ||
				    name.equalsIgnoreCase("content-length") ||
				    name.equalsIgnoreCase("content-type")) {
				    if(CRSDebug.getDebug().willLog()) {
				       CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(),"submitHeaders","    Ignoring Header: " + name + "=" + value);
				    }
				 	// Some things are to be ignored
				} else {
					if(CRSDebug.getDebug().willLog()) {
					   CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(),"submitHeaders","   Adding Header: " + name + "=" + value);
					}
					// Setting a name that is already set replaces the earlier value.
					connection.setRequestProperty(name,value);
					if (tracing) {
						TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextTraceData(name + "=" + value));
					}
				}
			}
		} finally {
			if (tracing) {
				TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextGroupStop());
			}
		}
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) { 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submitHeaders", 
				                             "HEADER OUTPUT - Stop"); 
		}
	}
	
	
	// ** writeRequestCookies ************************************************************************************************************************  
	/**
	 *   Writes the cookies from the requests cookies to the outgoing
	 *   request connection.  All cookies are converted to Netscape cookie
	 *   format.
	 * 
	 * @param urlConnection
	 * @param map   the cookies
	 */
	private void writeRequestCookies(HttpURLConnection urlConnection, Map map) {
		boolean tracing = TraceableUtility.getUtility().isTracingEnabled(theRequest.getSubstituter().getContext());
		
		// * SUBMIT COOKIES *****************************************************************************************************************************  
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) { 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submitCookies", 
				                             "COOKIE OUTPUT - Start"); 
		}
		// The submitter writes every cookie in the request's cookie map onto the connection.
		CookieSubmitter cookieSubmitter = new CookieSubmitter(map);
		// The trace below uses the same cookie type, so the traced values match what is sent.
		cookieSubmitter.setCookieType(CookieSubmitter.CLIENT_COOKIE_TYPE);
		cookieSubmitter.outputCookie(urlConnection);

		if (tracing) {
			try {
				TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextGroupStart("Request Cookies"));
				Iterator it = map.values().iterator();
				while (it.hasNext()) {
					CRSCookie myCookie = (CRSCookie) it.next();
					String name = myCookie.getName();
					String value = CookieConverter.getConverter().getCookieHeaderValue(myCookie,CookieSubmitter.CLIENT_COOKIE_TYPE);
					TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextTraceData(name + "=" + value));
				}
			} finally {
				TraceableUtility.getUtility().addTrace(theRequest.getSubstituter().getContext(),new TextGroupStop());
			}
		}	
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) { 
			CRSDebug.getDebug().logMessage(DebugError.STATUS, 
			                               getClass().getName(), 
				                             "submitCookies", 
				                             "COOKIE OUTPUT - Stop"); 
		}
	}
	
	
	// ** getHeaders *********************************************************************************************************************************  
	/**
	 * @return Map
	 */
	public Map getHeaders() {
		// Returns the live map, not a copy; it is filled by getInputStream() and cleared only
		// before a retry.
		return responseHeaders;
	}
	
	
	// ** getCookies *********************************************************************************************************************************  
	/**
	 * @return Map
	 */
	public Map getCookies() {
		// Returns the live map, which no method here clears, so cookies gather across retries.
		return responseCookies;
	}
	/**
	 * Returns the theRequest.
	 * @return ProxyRequest
	 */
	public ProxyRequest getRequest() {
		return theRequest;
	}

	/**
	 * Sets the theRequest.
	 * @param theRequest The theRequest to set
	 */
	public void setRequest(ProxyRequest theRequest) {
		// Replaces only the request; a connection already built stays in place and is used by
		// getConnection() and getInputStream() until it is nulled.
		this.theRequest = theRequest;
	}

	// ** ProxyRequestSubmitter **********************************************************************************************************************  
	/**
	 * Creates a submitter for the given request.
	 * @param request
	 */
	public ProxyRequestSubmitter (ProxyRequest request) {
		// Runs the no-argument constructor first, so the maps and defaults exist before the
		// request is stored.
		this();
		setRequest(request);
	}// *** END ProxyRequestSubmitter ****************************************************************************************************************  


	// ** ProxyRequestSubmitter **********************************************************************************************************************  
	public ProxyRequestSubmitter () {
		connection = null;
		this.maxRedirects = 10;
		this.currentRedirect = 0;
		m_responseVersion = 1.1e0D;
		m_requestVersion = 1.1e0D;
		m_addMissingReturnToPost = false;
		// Both maps are wrapped as synchronized because they are handed out live by getHeaders()
		// and getCookies().
		responseHeaders = Collections.synchronizedMap(new HashMap(10));
		responseCookies = Collections.synchronizedMap(new HashMap(10));
	}// *** END ProxyRequestSubmitter ****************************************************************************************************************  


	/**
	 * False by default, so POST bodies are sent exactly as stored.
	 */
	private boolean m_addMissingReturnToPost;
	double m_requestVersion;	
	double m_responseVersion;
	/**
	 * Must be set through a constructor or setRequest() before any submit or read.
	 */
	private ProxyRequest theRequest = null;
	/**
	 * Used as the class name in one debug line of writePostData().
	 */
	private static String CLASSNAME = "ProxyRequestSubmitter";
	/**
	 * A posted field whose name holds "pass" or "pw" (password, passwd, pwd, ...), in any case; the
	 * trace and the debug log show its value as "****". The body sent is not changed.
	 */
	public static final String PASSWORD_FIELD = "(?i)((?:^|[&\\s])[^=&\\s]*(?:pass|pw)[^=&\\s]*=)[^&\\s]*";
	private int currentRedirect;
	private int maxRedirects;
	private Map responseHeaders;
	private Map responseCookies;
	/**
	 * Null means not yet built, or discarded after a failure or before a retry.
	 */
	private HttpURLConnection connection;
}
