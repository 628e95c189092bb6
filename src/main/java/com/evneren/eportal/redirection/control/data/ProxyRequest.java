package com.evneren.eportal.redirection.control.data;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.loginproxy.client.LPSURLConnection;
import com.evneren.eportal.redirection.cookie.CRSCookie;
import com.evneren.eportal.redirection.cookie.CookieConverter;
import com.evneren.eportal.redirection.post.PostStore;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class for storing data relative to an incoming or outgoing request or
 * to the response. The content is kept as an input stream, a byte array
 * and a StringBuffer, each of which is rebuilt from the others on demand.
 */
public class ProxyRequest extends ProxyData {

/**
 * INSTANCE MEMBERS
 */

  //--------------------------------------------
  // Inet support
  private HttpURLConnection m_connection; //Store the connection, disconnected when replaced

  //--------------------------------------------
  // Input data pointers

  //Set when the input stream has to be rebuilt from the other forms
  private boolean m_refreshInputStream;

	//Set when the StringBuffer has to be rebuilt from the other forms
  private boolean m_refreshStringBuffer;

  //Set when the byte array has to be rebuilt from the other forms
  private boolean m_refreshByteArray;

	//Storage for data in a StringBuffer raw character form (space hog)
  StringBuffer sb_outputBuffer;

	//Storage for the byte array
	byte[] outputBuffer;

  //Storage for the reset flags (for streams)
  private boolean resetByteArray;
  private boolean resetStringBuffer;

	//Storage for the post stream
	private InputStream m_postInputStream;

  //Storage for the input stream (for IO and String determination...)
  private InputStream inputStream;

  //--------------------------------------------
	// Output data pointers

	//Storage for the outputStream (if coming from getting an input to a proxy)
	private OutputStream outputStream;

  //--------------------------------------------
  // Request data (protocol specific)

	//Storage for the response protocol version and the servlet request and response
	private String m_responseProtocolVersion;
  private HttpServletResponse response;
	private HttpServletRequest m_request;

	private String hostHeader;
  private String m_requestProtocolVersion = "1.1";
	private String m_requestProtocol;
  private String m_requestingIp;
  private String requestingHost;
  private String requestingBrowser;
  private String referrer;
	private String pathInfo;

	public static final int DEFAULT_BUFFERSIZE = 10000;

/**
 * INSTANCE METHODS
 */

  /**
   * Access the internal InputStream
   * @return InputStream
   */
  public InputStream getInputStream()
  {
    if (m_refreshInputStream == true)
    {
      syncInputStream();
    }
    return inputStream;
  }

  /**
   * Set the input stream (appended to any existing content)
   */
  public void setInputStream(InputStream a_inputStream)
  {
    appendInputStream(a_inputStream); //Appending to the existing (on the off chance it was opened)
		m_refreshStringBuffer = true;
		m_refreshByteArray = true;
    m_refreshInputStream = false;
  }

  /**
   * Append to the internal InputStream, will bring in the byte[]
	 * and append to the End so in essence it will do a forced synch and
	 * turn its byte representation into a new stream
   */
  public void appendInputStream(InputStream a_inputStream)
  {
		if (a_inputStream == null)
		{
			return;
		}

    //Count of the appended bytes
    int totalBytesRead = 0;
    if (getInputStream() == null)
    {
      assignInputStream(a_inputStream);
    }
    else
    {
			try
			{
				byte[] tempBuffer = new byte[1024];
				int byteRead;

        //If an input stream already exists push its contents then the new input
        byte[] data = getByteArray();
        ByteArrayOutputStream bufferedOutputStream = new ByteArrayOutputStream(
            data.length + a_inputStream.available());

				// Original stream
        bufferedOutputStream.write(data, 0, data.length);

        // Appended stream
        while ( (byteRead = a_inputStream.read(tempBuffer, 0, 1024)) != -1)
        {
          bufferedOutputStream.write(tempBuffer, 0, byteRead);
          totalBytesRead += byteRead;
        }
				// Set the new stream
        assignInputStream(new ByteArrayInputStream(bufferedOutputStream.
            toByteArray()));
      }
      catch (IOException e)
      {
        totalBytesRead = 0;
        if (CRSDebug.getDebug().willLog())
        {
          CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(),
            "appendInputStream", "IOException caught while reading stream is_", e);
        }
        // Keep the existing content as the current stream.
        assignInputStream(new ByteArrayInputStream(outputBuffer));
      }
    }
    int contentLength = totalBytesRead + getContentLength();
    if (CRSDebug.getDebug().willLog())
    {
      CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(),
                                     "appendInputStream", "Wrote " +
                                     totalBytesRead + " bytes content is now " + contentLength + " bytes.");

    }
		setContentLength(contentLength);
    m_refreshStringBuffer = true;
		m_refreshByteArray = true;
    m_refreshInputStream = false;
  }

  /**
   * Assign The input stream (for performance the non append mentioned above
   * may be better to use with lower streams)
   */
  public void assignInputStream(InputStream a_inputStream)
  {
    inputStream = a_inputStream;
    m_refreshStringBuffer = true;
		m_refreshByteArray = true;
    m_refreshInputStream = false;
  }

  //Set the String buffer from the byte array when a stream is given
  private void setStringBufferFromStream(InputStream a_outputStream)
  {
    if (a_outputStream == null)
    {
      return;
    }
    // Set the output string
    StringBuffer sbOutput = new StringBuffer(
        new String(outputBuffer));
    storeStringBuffer(sbOutput);
  }

  //Set the String buffer from the byte array when data is given
  private void setStringBufferFromBytes(byte[] a_byteData)
  {
    if (a_byteData == null)
    {
      return;
    }
    // Set the output string
    StringBuffer sbOutput = new StringBuffer(
        new String(outputBuffer));
    storeStringBuffer(sbOutput);
  }

  /**
   * Sync the StringBuffer from the byte array or the input stream
   */
  protected void syncStringBuffer()
  {
		if (m_refreshByteArray == false && outputBuffer != null)
    {
      setStringBufferFromBytes(outputBuffer);
      m_refreshStringBuffer = false;
    }
		else if (m_refreshInputStream == false)
		{
			try
			{
				refreshStringBuffer();
				m_refreshStringBuffer = false;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
  }

  //Set the byte array from the stored StringBuffer
  private void setOutputFromStringBuffer(StringBuffer a_buffer)
  {
    if (a_buffer == null)
    {
      return;
    }
    // Set the output byte[] from the string (no controlling class...)...
    byte[] byteArray = sb_outputBuffer.toString().getBytes();
    storeByteArray(byteArray);
  }

  //Set the byte array from the stored StringBuffer when a stream is given
  private void setOutputFromStream(InputStream a_outputStream)
  {
    if (a_outputStream == null)
    {
      return;
    }
    // Set the output byte[] from the string (no controlling class...)...
    byte[] byteArray = sb_outputBuffer.toString().getBytes();
    storeByteArray(byteArray);
  }

  //Sync the internal byte array buffer with data from the forcing streams
  protected void syncByteArray()
  {
    if (m_refreshInputStream == false)
    {
			try
			{
				refreshByteArray();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
    }
    else if (m_refreshStringBuffer == false)
    {
			setOutputFromStringBuffer(sb_outputBuffer);
    }
  }

  /**
   * Get a StringBuffer
   */
  public StringBuffer getStringBuffer()
  {
    if (m_refreshStringBuffer == true || sb_outputBuffer == null)
    {
      syncStringBuffer();
    }
    return sb_outputBuffer;
  }

	/**
	 * Get a byte array
	 */
	public byte[] getByteArray()
	{
    if (m_refreshByteArray == true || outputBuffer == null)
    {
      syncByteArray();
    }
		return outputBuffer;
	}

  /**
   * Rebuild the StringBuffer from the byte array
   */
  private void refreshStringBuffer() throws IOException
  {
    sb_outputBuffer = null;
    resetStringBuffer = false;
    byte[] byteData = getByteArray();
    if (byteData == null)
    {
      return;
    }
    sb_outputBuffer = new StringBuffer(new String(byteData));
  }

  /**
   * Read the input stream fully into the byte array
   */
  private void refreshByteArray() throws IOException
  {
    resetByteArray = false;
    if (inputStream == null)
    {
      return;
    }
		outputBuffer = null;
		int byteReturned = 0;
    byte[] tempBuffer = new byte[1024];
    ByteArrayOutputStream bufferedOutputStream = new ByteArrayOutputStream();
		while (byteReturned != -1)
		{
			byteReturned = inputStream.read(tempBuffer);
			if (byteReturned != -1 )
			{
         bufferedOutputStream.write(tempBuffer, 0, byteReturned);
			}
		}

    setByteArray(bufferedOutputStream.toByteArray());
  }

  /**
   * Sets the output buffer and marks the input stream and the byte array
   * to be regenerated from it
   */
  public void setStringBuffer(StringBuffer a_output)
  {
		storeStringBuffer(a_output);
		setContentLength(a_output.toString().getBytes().length);
		m_refreshInputStream = true;
		m_refreshByteArray = true;
    m_refreshStringBuffer = false;
  }

	/**
	 * Sets the underlying byte array
	 */
	private void storeByteArray(byte[] a_output)
	{
		outputBuffer = a_output;
	}

	/**
	 * Sets the underlying output buffer
	 */
	private void storeStringBuffer(StringBuffer a_output)
	{
		sb_outputBuffer = a_output;
	}

  /**
   * Sets the underlying input stream from a byte array
   */
  private void setInputFromBytes(byte[] a_data)
  {
    if (a_data != null)
    {
      assignInputStream(new ByteArrayInputStream(a_data));
    }
    m_refreshInputStream = false;
  }

  /**
   * Sets the underlying input stream from a string
   */
  private void setInputFromStringBuffer(StringBuffer a_data)
  {
    if (a_data != null)
    {
      setInputFromBytes(a_data.toString().getBytes());
    }
    m_refreshInputStream = false;
  }

  /**
	 * Sync the input stream with data from the byte array or the StringBuffer
	 */
	protected void syncInputStream()
	{
		if (m_refreshByteArray == false)
			setInputFromBytes(getByteArray());
		else if (m_refreshStringBuffer == false)
			setInputFromStringBuffer(getStringBuffer());
		m_refreshInputStream = false;
	}

	/**
	 * Sets the byte array and the content length, marking the input stream
	 * and the StringBuffer to be regenerated from it
	 */
	public void setByteArray(byte[] a_data)
	{
		outputBuffer = a_data;

		if (outputBuffer != null)
		{
			setContentLength(outputBuffer.length);
		  m_refreshInputStream = true;
	    m_refreshByteArray = false;
	    m_refreshStringBuffer = true;
		}
		else
		{
			setContentLength(0);
	    m_refreshByteArray = true;
		}
	}

  /**
   * Access the internal outputStream, if an outputStream does not exist
   * it will return an OutputStream based on the servlet response provided
   * at construction.
   */
   public OutputStream getOutputStream() throws IOException
   {
    if (outputStream == null && response != null)
    {
			try
			{
				setOutputStream(response.getOutputStream());
			}
			catch (IOException ie)
			{
				if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
				{
					CRSDebug.getDebug().logMessage(DebugError.MAJOR, getClass().getName(), "getOutputStream",
																				 "IOException thrown while trying to get the output stream, this is most likely due to a CRS error running after the response has been committed");
				}
			}
    }
    return outputStream;
  }

  /**
   * Set the OutputStream which the proxy response will be written to
   */
   public void setOutputStream(OutputStream os)
   {
    outputStream = os;
   }

  /**
   * Set the outgoing response for the proxy.
   */
  public void setServletResponse(HttpServletResponse a_response)
  {
    response = a_response;
  }

  /**
   * Get the outgoing servlet response
   * @return
   */
  public HttpServletResponse getServletResponse()
  {
    return response;
  }

/**
 * PUBLIC INSTANCE METHODS HERE!
 */

  /**
   * Dumps to String, uses super object toString but also dumps
   * all other components to the String buffer and returns a String
   */
  public String toString()
  {
    String returnStr = "";

    returnStr = super.toString();

    //Add the Post data
    PostStore postStore = getPostStore();
    if (postStore != null)
    {
      returnStr += "Post:\n";
      returnStr += postStore.toString();

    }

    returnStr += "Response Code: " + getResponseCode();
    returnStr += "Content Length: " + getContentLength();
    if (inputStream != null)
    {
      returnStr += "Output:\n";
      byte[] byteData = getByteArray();
      if (byteData != null)
      {
        //Limit the number of bytes logged
        String requestByteLog = Config.getConfig().getPropertyWithReplacements("crs.log.global.requestbytes");
        int bytesToLog = 1024;
        if (requestByteLog != null && requestByteLog.length() > 0)
        {
          try
          {
            bytesToLog = Integer.parseInt(requestByteLog);
          }
          catch (NumberFormatException e)
          {
            //Keep the default
          }
        }

        returnStr += new String(byteData, 0, (byteData.length > bytesToLog) ? (bytesToLog) : (byteData.length));
      }
    }

    return returnStr;
  }

	/**
	 * Proxy encode the URL
	 */
	public String toProxyString()
	{
		return ProxyEncoderUtil.proxyEncodeURL(getComponent(), getProtocol(), getHost(), getPort(), getPath(), getQueryString());
	}

	/**
	 * toProxyString is the normalized form
	 */
	public String toProxyUrl()
	{
		return toProxyString();
	}

	/**
	 * toUrlString is the non proxy encoded form
	 */
	public String toUrl()
	{
		return toUrlString();
	}

	/**
	 * Hostheader, set and access but it comes from the http headers so its a protocol specific thing so
   * its being part of this protocol specific class
	 */
	public void setHostHeader(String a_host)
	{
		hostHeader = a_host;
	}

	public String getHostHeader()
	{
		return hostHeader;
	}

	/**
	 * Requesting Details (who the server thinks is making the request)
	 */
  public void setRequestingProtocol(String a_value)
  {
		if (a_value == null)
		{
			a_value = "http";
		}
    m_requestProtocol = a_value;
  }

  public String getRequestProtocol()
  {
    return m_requestProtocol;
  }

  public void setRequestingIp(String a_ip)
  {
    m_requestingIp = a_ip;
  }

  public String getRequestingIp()
  {
    return m_requestingIp;
  }

  public void setRequestingHost(String a_host)
  {
    requestingHost = a_host;
  }

  public String getRequestingHost()
  {
    return requestingHost;
  }

  public void setRequestingBrowser(String a_browser)
  {
    requestingBrowser = a_browser;
  }

  public String getRequestingBrowser()
  {
    return requestingBrowser;
  }

  public void setReferrer(String a_referrer)
  {
    referrer = a_referrer;
  }

  public String getReferrer()
  {
    return referrer;
  }

	/**
	 * PathInfo for storing extra data to pass through
	 */
	public void setPathInfo(String a_pathInfo)
	{
		pathInfo = a_pathInfo;
	}

	public String getPathInfo()
	{
		return pathInfo;
	}

  /**
   * Dump the cookies to the log
   */
  public void dumpCookies()
  {
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
    {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "dumpCookies",
			"Starting Dumping the Cookie map");
    }
    String cookieKey;
    CRSCookie cookie;

    Iterator c_e = cookieJar.entrySet().iterator();
    while (c_e.hasNext())
    {
      Map.Entry me = (Map.Entry) c_e.next();
      cookieKey = (String) me.getKey();
      cookie = (CRSCookie) me.getValue();
			if (CRSDebug.getDebug().willLog())
			{
				CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "dumpCookie",
				"Cookie is  " + cookie.toString());
			}
    }
    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
    {
      CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "dumpCookies",
				"Finished Dumping the Cookie map");
    }
  }

  /**
   * Dump the collected headers to the log
   */
  public void dumpHeaders()
  {
		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
    {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "dumpHeaders",
					"Starting Dumping the Header map");
		}

    //The Header Map 1st list all headers
    Iterator h_e = headerMap.entrySet().iterator();
    while (h_e.hasNext())
    {
      Object header = h_e.next();
			if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
      {
        CRSDebug.getDebug().logMessage(header.toString());
      }
    }

    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
    {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "dumpHeaders",
					"Finished Dumping the Header map");
		}
  }

  /**
   * Set request protocol version
   * @param a_protocolVersion
   */
  public void setRequestProtocolVersion(String a_protocolVersion)
  {
    m_requestProtocolVersion = a_protocolVersion;
  }

  /**
   * Get the protocol version for the request
   * @return
   */
  public String getRequestProtocolVersion()
  {
    return m_requestProtocolVersion;
  }

  /**
   * Get the responding protocol version
   * @return
   */
  public String getResponseProtocolVersion()
  {
    return m_responseProtocolVersion;
  }

  /**
   * Set the responding protocol version
   * @param a_protocolVersion
   */
  public void setResponseProtocolVersion(String a_protocolVersion)
  {
    m_responseProtocolVersion = a_protocolVersion;
  }

  /**
   * POPULATE, data for a servlet request
   */
  public void populate(HttpServletRequest httpRequest)
  {
		boolean eportal = false;
    if (httpRequest.getRequestURI().indexOf("/enportal/servlet/crs") >= 0)
    {
			eportal = true;
    }

    // Store the headers
    addRequestHeaders(httpRequest);
    //Add and Delete the Cookies
    addCookiesFromRequest(httpRequest);
    //Remove so they don't process all the way through
    removeCookieHeaders(headerMap);
    //Set the method
    setMethod(httpRequest.getMethod());
    //Save the servlet origin
    setServletRequest(httpRequest);
    //Store off requesting data
    setRequestingBrowser(getHeader("user-agent"));
    if (eportal == true)
    {
      setRequestingHost(getHeader("_crs_client_host"));
    }
    else
    {
      setRequestingHost(httpRequest.getRemoteHost());
    }
    if (eportal == true)
    {
      setRequestingIp(getHeader("_crs_client_ip"));
    }
    else
    {
      setRequestingIp(httpRequest.getRemoteAddr());
    }
    if (eportal == true)
    {
      setRequestingProtocol(getHeader("_crs_http_protocol"));
    }
    else
    {
      setRequestingProtocol(httpRequest.getScheme());
    }
    if (eportal == true)
    {
      setHostHeader(getHeader("_crs_request_host"));
    }
    else
    {
      setHostHeader(getHeader("host"));
    }
		String uri = null;
		if (eportal == true)
    {
      uri = getHeader("_crs_request_uri");
    }
    else
    {
      uri = httpRequest.getRequestURI();
    }
    setPath(uri);
		String queryStr = null;
    if (eportal == true)
    {
      queryStr = getHeader("_crs_query_str");
    }
    else
    {
      queryStr = httpRequest.getQueryString();
    }
		//Content type
		setContentType(httpRequest.getContentType());
    setQueryString(queryStr);
		//Path info
		if (eportal == true)
    {
      setPathInfo(getHeader("_crs_path_info"));
    }
    else
    {
      setPathInfo(httpRequest.getPathInfo());
    }
    if (eportal == true)
    {
      setReferrer(getHeader("_crs_http_referer"));
    }
    else
    {
      setReferrer(getHeader("referer"));
    }
    String httpVersion = null;
    // The HTTP version is the part of the protocol after the slash
    httpVersion = httpRequest.getProtocol();
    if (httpVersion == null || httpVersion.trim().length() == 0)
    {
      httpVersion = "HTTP/1.0";
    }

    String version = "1.0";
    int slash = httpVersion.indexOf("/");
    if (slash == -1)
    {
      return;
    }
    version = httpVersion.substring(slash + 1, httpVersion.length());
    setRequestProtocolVersion(version);
  }

  /**
   * Update the request with data from a new request.
   * This will update the base ProxyData differences and
   * the local members differences
   *
   * @see ProxyData.update()
   */
  public void update(ProxyRequest a_request)
  {
    // Call the ProxyData update
    super.update(a_request);
    // Call the local anticipated differences
    initialize(a_request);
  }

  /**
   * Update the request with data from a new request.
   * This call will determine the type of request
   * passed in and pass it to the best update
   * method
   */
  public void update(ProxyData a_data)
  {
    try
    {
      update((ProxyRequest)a_data);
    }
    catch (ClassCastException e)
    {
      super.update(a_data);
    }
  }

  /**
   * Populate from a servlet response
   */
  public void populate(HttpServletResponse httpResponse)
  {
    setServletResponse(httpResponse);
  }

	private void parseQueryHeaders(String a_query)
	{
		//Pull from the query string all user given headers
    String header;
    String value;
    int paramEqual = 0;
    int paramEnd = 0;
    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
    {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "createHeaderMap",
					"Creating header map from " + a_query);
		}
    if (a_query != null)
    {
      while (paramEqual != -1)
      {
        paramEqual = a_query.indexOf("=", paramEnd);
        if (paramEqual != -1)
        {
          header = a_query.substring(paramEnd, paramEqual);
          paramEqual++;
          if (paramEqual < a_query.length())
          {
            paramEnd = a_query.indexOf("&&_crs_", paramEqual -1);
            if (paramEnd == -1)
            {
              paramEnd = a_query.length();
            }
            value = a_query.substring(paramEqual, paramEnd);
          }
          else
          {
            value = "";
            paramEqual = -1;
          }

          //Skip past the '&&' separator
          paramEnd += 2;
          if (CRSDebug.getDebug().willLog(DebugError.STATUS))
          {
						CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "createHeaderMap",
								"adding token  " + header + "=" + value);
					}
          addHeader(header, value);
        }
      }
    }
	}

	private void addRequestHeaders(HttpServletRequest a_httpRequest)
	{
		//First store all the headers of the request
		String header;
    String value;
    Enumeration headers = a_httpRequest.getHeaderNames();
    while (headers.hasMoreElements())
    {
      header = (String) headers.nextElement();
      value = a_httpRequest.getHeader(header);
      if (value == null)
      {
        value = "";
      }
      addHeader(header, value);
			if (CRSDebug.getDebug().willLog())
      {
				CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "createHeaderMap",
                "adding token  " + header + "=" + value );
			}
    }
		//Now add all the headers from the query string
		String query = a_httpRequest.getQueryString();
		parseQueryHeaders(query);
	}

  /**
   * Remove the cookie headers from a Map of headers
   */
  private void removeCookieHeaders(Map a_headers)
  {
    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
    {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "createCookieMap",
					"Creating Cookie Map from headers");
    }
    String key;

    Iterator entryIterator = a_headers.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry me = (Map.Entry) entryIterator.next();
      key = (String) me.getKey();
      if (CRSDebug.getDebug().willLog(DebugError.STATUS))
      {
				CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "createCookieMap",
					"Checking header:" + key);
			}
      if (CookieConverter.getConverter().isCookie(key))
      {
        if (CRSDebug.getDebug().willLog())
        {
          CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "createCookieMap",
              "Removing header:" + key);

        }
        entryIterator.remove();
      }
    }
  }

  /**
   * Fill the cookie jar from the Cookie headers of the request
   */
  private void addCookiesFromRequest(HttpServletRequest a_httpRequest)
  {
    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
    {
      CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "createCookieMap",
                                     "Creating Cookie Map from request");
    }
		List cookieList;
		String cookieString;
		Enumeration headers = a_httpRequest.getHeaders("Cookie");
		if (headers != null )
		{
			while (headers.hasMoreElements())
			{
				//Prefix the header name for the converter
			  cookieString = "Cookie:" + (String) headers.nextElement();

				//Add the converted cookies straight to the jar
				cookieList = CookieConverter.getConverter().convertArray(cookieString);
				if (cookieList != null)
				{
					CRSCookie cookie;
					Iterator iter = cookieList.iterator();
					while (iter.hasNext())
					{
						cookie = (CRSCookie)iter.next();
						cookieJar.put(cookie.getName().trim(), cookie); //Add it
					}
				}
			}
		}
  }

  /**
   * normative reset, invokes super and then resets the content
   */
  public void reset()
  {
    super.reset();
		resetContent();
  }

	/**
	 * Reset the content, clearing the stream and the buffers
	 */
	public void resetContent()
	{
    inputStream = null;
		outputBuffer = null;
    sb_outputBuffer = null;
		resetStringBuffer = false;
    resetByteArray = false;
    m_refreshByteArray = true;
    m_refreshStringBuffer = true;
    m_refreshInputStream = true;
	}

	/**
	 * Default Post reader method
	 * @param a_inputStream
	 * @param a_requestLength number of bytes to read, -1 reads to the end of the stream
	 */
	private void readPostData(InputStream a_inputStream, int a_requestLength)
	{
    // it returns -1 when no more bytes remain
    int requestLength = 0;
    try
    {
      if ( a_inputStream != null )
      {
        ByteArrayOutputStream outputArray = new ByteArrayOutputStream(1024);
        byte[] tcBuff = new byte[1024];
        int recvLength = 0;

        while ((recvLength != -1) && ((a_requestLength == -1) || (requestLength < a_requestLength)))
        {
          int readLength = a_requestLength - requestLength;
          if (a_requestLength == -1 || readLength > 1024)
          {
            readLength = 1024;
          }
          recvLength = a_inputStream.read(tcBuff, 0, readLength);
          if (recvLength != -1)
          {
            requestLength += recvLength;
            outputArray.write(tcBuff, 0, recvLength);
          }
        }

        //Store the post body in the store
        setPostStore(outputArray.toByteArray());

        outputArray.close();
      }
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
	}

	/**
	 * Default Read the stream
	 * @param a_inputStream
	 */
	private void readPostStream(InputStream a_inputStream)
	{
		readPostData(a_inputStream, -1);
	}

	/**
	 * Default read the body
	 * @param httpServletRequest
	 */
	private void readRequestBody(HttpServletRequest httpServletRequest)
	{
		try
		{
			if (httpServletRequest.getContentLength() > 0)
			{
		    ServletInputStream inputStream = null;
		    inputStream = httpServletRequest.getInputStream();
		    if (inputStream != null)
		    {
		    	readPostData(inputStream, httpServletRequest.getContentLength());
		    }
			}
		}
    catch (IOException e)
    {
        e.printStackTrace();
    }
	}

	/**
	 * Get the underlying post store
	 * @return
	 */
	public PostStore getPostStore()
	{
		PostStore postStorage = super.getPostStore();
		if ((m_request != null) && (postStorage == null))
		{
			readRequestBody(m_request);
			postStorage = super.getPostStore();
		}
		else if ((m_postInputStream != null) && (postStorage == null))
		{
			readPostStream(m_postInputStream);
			postStorage = super.getPostStore();
		}
		return postStorage;
	}

	/**
	 * Get the servlet request used to construct this proxy ProxyRequest
	 * @return
	 */
	public HttpServletRequest getServletRequest()
	{
		return m_request;
	}

	/**
	 * Set the servlet request, here for overridability
	 * @param a_request
	 */
	public void setServletRequest(HttpServletRequest a_request)
	{
		m_request = a_request;
	}

  /**
   * Access the opened URL connection object.
   * @return
   */
  public HttpURLConnection getHttpConnection()
  {
    return m_connection;
  }

  /**
   * Set the Connection being used, disconnecting a previous
   * LPSURLConnection
   * @param a_connection
   *
   */
  public void setHttpConnection(HttpURLConnection a_connection)
  {
    if (m_connection != null && m_connection instanceof LPSURLConnection)
    {
      try
      {
        ((LPSURLConnection) m_connection).disconnect();
      }
      catch (Exception ex)
      {
      }
    }
    m_connection = a_connection;
  }

  /**
   * Initialize the local variables from another ProxyRequest (does not
   * reset the super class)
   * @param a_data
   */
  protected void initialize(ProxyRequest a_data)
  {
    setPathInfo(a_data.getPathInfo());
		setReferrer(a_data.getReferrer());
		setServletRequest(a_data.getServletRequest());
		setServletResponse(a_data.getServletResponse());
    setRequestingBrowser(a_data.getRequestingBrowser());
    setRequestingHost(a_data.getRequestingHost());
    setRequestingIp(a_data.getRequestingIp());
    setRequestingProtocol(a_data.getRequestProtocol());
    setProtocol(a_data.getProtocol());
    setRequestProtocolVersion(a_data.getRequestProtocolVersion());
    setResponseProtocolVersion(a_data.getResponseProtocolVersion());
    setHostHeader(a_data.getHostHeader());
    setServletRequest(a_data.getServletRequest());
		setResponseCode(a_data.getResponseCode());
		setContentLength(a_data.getContentLength());
    assignInputStream(a_data.getInputStream());
    m_refreshByteArray = false;
    m_refreshStringBuffer = true;
    m_refreshInputStream = false;
  }

/**
 * CONSTRUCTORS HERE!
 */

  // o-----------------------------------------------------------o
  /**
   * ProxyRequest Constructor
   * This Constructor creates a ProxyRequest object
   * from a ProxyData object
   */
  public ProxyRequest(ProxyData a_data)
  {
    super(a_data);
		//Set the defaults
		m_request = null;
		response = null;
		m_responseProtocolVersion = "1.1";
		outputStream = null;
		inputStream = null;
		m_postInputStream = null;
		resetStringBuffer = false;
    resetByteArray = false;
		outputBuffer = null;
		sb_outputBuffer = null;
		m_refreshByteArray = true;
		m_refreshStringBuffer = true;
		m_refreshInputStream = true;
    m_connection = null;
    // Initialize the local members that can be derived
    // from a ProxyData object which may/may not be
    // of the same type
    try
    {
      initialize((ProxyRequest)a_data);
    }
    catch (ClassCastException e)
    {

    }
  }

  // o-----------------------------------------------------------o
  /**
   * ProxyRequest Constructor
   * This Constructor creates a ProxyRequest object
   * and populates the fields from an HttpServletResponse object
   */
  public ProxyRequest(HttpServletResponse httpServletResponse)
  {
    //Defaults
		m_responseProtocolVersion = "1.1";
		response = null;
		m_request = null;
		outputStream = null;
		inputStream = null;
		m_postInputStream = null;
		resetStringBuffer = false;
    resetByteArray = false;
		outputBuffer = null;
		sb_outputBuffer = null;
		m_refreshByteArray = true;
		m_refreshStringBuffer = true;
		m_refreshInputStream = true;
    m_connection = null;

    // Populate from the servlet response
    populate(httpServletResponse);
  }

  // o-----------------------------------------------------------o
  /**
   * proxyRequest Constructor
   * This Constructor creates a ProxyRequest object
   * and populates the fields from another ProxyRequest object
   */
  public ProxyRequest(ProxyRequest httpData)
  {
    super(httpData);
    //Set the defaults
		m_request = null;
		response = null;
		m_responseProtocolVersion = "1.1";
		outputStream = null;
		inputStream = null;
		m_postInputStream = null;
		resetStringBuffer = false;
    resetByteArray = false;
		outputBuffer = null;
		sb_outputBuffer = null;
		m_refreshByteArray = true;
		m_refreshStringBuffer = true;
		m_refreshInputStream = true;
    m_connection = null;

    // Initialize the local members from the other ProxyRequest
    initialize(httpData);
  }

  // o-----------------------------------------------------------o
  /**
   * ProxyRequest Constructor
   * This Constructor creates a ProxyRequest object
   * and populates the fields from an HttpRequest object
   */
  public ProxyRequest(HttpServletRequest httpRequestData)
  {
    this();

    // Populate from the servlet request
    populate(httpRequestData);
  }

  // o-----------------------------------------------------------o
  /**
   * ProxyRequest Constructor
   * This Constructor creates a ProxyRequest empty object
   */
  public ProxyRequest()
  {
    super();
		//Set the defaults
		m_request = null;
		response = null;
    m_responseProtocolVersion = "1.1";
		outputStream = null;
		inputStream = null;
		m_postInputStream = null;
		resetStringBuffer = false;
    resetByteArray = false;
		outputBuffer = null;
		sb_outputBuffer = null;
		m_refreshByteArray = true;
		m_refreshStringBuffer = true;
		m_refreshInputStream = true;
    m_connection = null;

    // Reset the content to its initial state
    reset();
  }
}
