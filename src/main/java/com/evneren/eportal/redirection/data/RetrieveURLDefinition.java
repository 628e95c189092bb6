package com.evneren.eportal.redirection.data;

import com.evneren.eportal.redirection.control.data.ConnectionParameters;
import com.evneren.eportal.redirection.control.data.MultipleHTTPHeader;
import com.evneren.eportal.redirection.cookie.CookieConverter;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.post.PostStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A definition object for the RetrieveURL object in the data file.
 * <P>
 * The method and url members are settable through getters and setters. The
 * Header, cookie and post data are maintained either as strings representing
 * the full set of strings that will be used to set the headers. Or as
 * parsed objects representing the headers, cookies, and post data. Total control over the final state of
 * the crs rule can be effected by setting the headerlist, cookielist and
 * postdata. Each of those fields can be accumulated by the methods: setPostString,
 * setCookieString, and setHeaderString. Once 'finalized' the parsed data can be
 * retrieved by getCookieMap, getHeaderMap and getPostData. These parsed objects
 * are maintained as objects in this object and are directly accessible, after this
 * definition is finalized.  Once the object is finalized, any further modifications to the data will not be
 * reflected unless setFinalized is called again.
 * <P>
 * The timeout values for both connecting to the target, and reading from the target, can be specified.
 */
public class RetrieveURLDefinition extends ReplacementObjectDefinition
{

  private static final int CREATE_COOKIES = 2;
  private static final int CREATE_HEADERS = 1;
  /**
   * A value of -1 means "not set". The getters then take the ConnectionParameters default and
   * cache it, so later changes to that default are not seen.
   */
  private int m_connectionTimeout = -1,
              m_readTimeout = -1;
  private boolean m_updateResponse,
                  m_allowRedirection;
  private String  m_method,
                  m_cookiePassMode,
                  m_headerPassMode,
                  m_postPassMode,
                  m_url,
                  m_postDataString,
                  m_headerListString,
                  m_cookieListString;
  private Map     m_headerMap,
                  m_cookieMap;
  private PostStore m_postDataStore;
  private ArrayList m_handlers;


    public static final String  URL_FROM_REQUEST = "request";
    public static final String  DELETE_MODE = "delete";
    public static final String  PASSTHRU_MODE = "passthru";


    /** Getter for the read timeout value for this object */
    public int getReadTimeout()
    {
        // Setting -1 again through the setter makes the next call look the default up again.
        if (m_readTimeout == -1) {

          ConnectionParameters results = new ConnectionParameters();
          this.m_readTimeout =  results.getConnectionWaitTimeout();
        }
        return this.m_readTimeout;
    }

    /** Getter for the connection timeout value for this object */
    public int getConnectionTimeout()
    {
        if (m_connectionTimeout == -1) {

          ConnectionParameters results = new ConnectionParameters();
          this.m_connectionTimeout =  results.getConnectionTimeout();
        }
        return this.m_connectionTimeout;
    }

    /** Setter for the connection timeout value for this object */
    public void setConnectionTimeout(int new_timeout)
    {
        this.m_connectionTimeout = new_timeout;
    }

    /** Setter for the read timeout value for this object */
    public void setReadTimeout(int new_timeout)
    {
        this.m_readTimeout = new_timeout;
    }


    /**
     * Null or empty post text gives null, which getPostData(PostStore) treats as "nothing defined
     * by this rule".
     */
    private PostStore parsePostStore(String postData) {

      if ((postData != null) && (postData.length() > 0)) {
        return new PostStore(postData.getBytes());
      }
      return null;
    }

    /**
     * Null or empty cookie text gives null rather than an empty map, so getCookieMap(Map) can tell
     * "nothing defined" apart.
     */
    private Map parseCookieMap(String incookies) {

      if ((incookies != null) && (incookies.length() > 0)) {
          return parseProperties(incookies,CREATE_COOKIES);
      }
      return null;
    }

    private Map parseHeaderMap(String headers) {

      if ((headers != null) && (headers.length() > 0)) {
          return parseProperties(headers,CREATE_HEADERS);
      }
      return null;
    }

    /**
     * The text is read in java.util.Properties format: one key=value (or key:value) per line, '#'
     * and '!' start comments, and backslash escapes apply. A repeated key keeps only its last
     * value.
     */
    private Map parseProperties(String maptext,int objtype) {

            Map myMap = null;
            
            if (maptext != null) {
              Properties p = new Properties();
              ByteArrayInputStream bi = new ByteArrayInputStream(maptext.getBytes());
              try {
                // A ByteArrayInputStream never fails on read, so whatever Properties loaded is
                // used to build the map.
                p.load(bi);
              } catch (IOException e) {}
                  
              myMap =  new HashMap(p.size());
              Enumeration eKeys = p.propertyNames();
              
              // Properties enumerates in hash order, not line order. If two header names differ
              // only in case, which one survives lower-casing depends on that order.
              while (eKeys.hasMoreElements()) {
                if (objtype == CREATE_HEADERS) {
                
                  String k = (String)eKeys.nextElement();
                  String mySetting = p.getProperty(k);

                  MultipleHTTPHeader newHeader = new MultipleHTTPHeader(k,mySetting);
                  // Keys are lower-cased so lookups ignore case, as HTTP header names do. The
                  // MultipleHTTPHeader keeps the name as written.
                  myMap.put(k.toLowerCase(),newHeader);
                }
                else if (objtype == CREATE_COOKIES) {
            
                  String k = (String)eKeys.nextElement();
                  // Each entry is rebuilt as a response line for the converter, e.g. "sid=abc"
                  // becomes "Set-Cookie:sid=abc". Cookie keys keep their case.
                  String mycookieString = "Set-Cookie:" + k + "=" + p.getProperty(k);
                  myMap.put(k,CookieConverter.getConverter().convert(mycookieString));
                }
              }
            }
            return myMap;
      }

    
     /**
      * In passthru mode the request body comes first and this rule's post data is appended. For
      * example, "a=1&" (4 bytes) plus "b=2" (3 bytes) gives "a=1&b=2" (7 bytes). In any other mode
      * only this rule's data is sent, which may be null. The raw mode string is compared, not
      * getPostMode(), and it must not be null.
      */
     public PostStore getPostData(PostStore postData)
     {

        if (m_postPassMode.equals(RetrieveURLDefinition.PASSTHRU_MODE))
        {
            if (m_postDataStore == null)
            {
                return postData;
            }
            else
            {
                try
                {
                    // The capacity is only a sizing hint; the buffer grows if needed. postData
                    // must be non-null once this rule has post data of its own.
                    ByteArrayOutputStream bOut = new ByteArrayOutputStream(postData.getContentLength() + m_postDataStore.getContentLength());
                    bOut.write(postData.getPostData());
                    bOut.write(m_postDataStore.getPostData());
                    return new PostStore(bOut.toByteArray());
                }
                catch (IOException ioe)
                {
                    return null;
                }
            }
        }
        else
        {
            return m_postDataStore;
        }

      }

    /**
     * In passthru mode a new map is built from this rule's cookies, then the request's cookies are
     * added. A request cookie with the same name therefore wins, and m_cookieMap is never altered.
     * With no rule cookies, the caller's own map is returned, not a copy. In other modes the
     * request's cookies are dropped.
     */
    public Map getCookieMap(Map cookieMap)
    {

        if (m_cookiePassMode.equals(RetrieveURLDefinition.PASSTHRU_MODE))
        {
            if (m_cookieMap == null)
            {
                return cookieMap;
            }
            else
            {
                Map retval = new HashMap(m_cookieMap);
                retval.putAll(cookieMap);
                return retval;
            }
        }
        else
        {
            return m_cookieMap;
        }
      }

    /**
     * Same merge as getCookieMap(Map): request headers override rule headers with the same key.
     * Rule keys are lower-case, so the caller's map needs lower-case keys to replace them.
     */
    public Map getHeaderMap(Map headerMap)
    {

        if (m_headerPassMode.equals(RetrieveURLDefinition.PASSTHRU_MODE))
        {
            if (m_headerMap == null)
            {
                return headerMap;
            }
            else
            {
                Map retval = new HashMap(m_headerMap);
                retval.putAll(headerMap);
                return retval;
            }
        }
        else
        {
            return m_headerMap;
        }
      }

    /** Getter for post data in PostStore form.
     *
     * @return the PostStore obtained when setFinalized() was called
     */
      public PostStore getPostData()
      {
         return m_postDataStore;
      }

    /** Getter for cookies in Map form, after this object has been 'finalized'. The resulting Map is a String key indexing Cookie objects.
     * Altering the cookie string will have no effect, unless finalized is set again.
     *
     * @return the cookies as a Map, the Map obtained when setFinalized() was called
     */
      public Map getCookieMap()
      {
         return m_cookieMap;
      }

     /** Getter for headers in Map form, after this object has been 'finalized'. The resulting Map is a lower cased String key indexing MultipleHTTPHeader objects.
     * Altering the header string will have no effect, unless finalized is set again.
     *
     * @return the headers as a Map, the Map obtained when setFinalized() was called
     */
      public Map getHeaderMap()
      {
         return m_headerMap;
      }


    /** Sets the finalized flag. When set to true, the post data, headers and cookies
     * are parsed from their strings into the stores returned by getPostData, getHeaderMap and getCookieMap.
     *
     * @param flag true to finalize this definition
     */
      public void setFinalized(boolean flag)
      {
        // Each call with true re-parses all three stores from the current, substituted strings.
        // Calling with false keeps the last parsed stores.
        if (flag)
        {
            super.setFinalized(flag);
            m_postDataStore = parsePostStore(getPostString());
            m_headerMap = parseHeaderMap(getHeaderString());
            m_cookieMap = parseCookieMap(getCookieString());
        }
        else
        {
            super.setFinalized(flag);
        }
      }


    /**
     * Returns the string that will be used to determine if the PostStore of
     * the original request should be added to the existing PostStore.
     *
     * @return the post mode, such as "passthru" or "delete", after substitution
     */
    public String getPostMode()
    {
        return substitute(m_postPassMode);
    }

    /**
     * Sets the post mode.
     *
     * @param p the post mode, such as "passthru" or "delete"
     */
     public void setPostMode(String p)
    {
        m_postPassMode = p;
    }

    /**
     * Returns the string that will be used to determine if the Cookies of
     * the original request should be added to the existing list of cookies.
     *
     * @return the cookie mode, such as "passthru" or "delete", after substitution
     */
    public String getCookieMode()
    {
        return substitute(m_cookiePassMode);
    }

    /**
     * Sets the cookie mode.
     *
     * @param p the cookie mode, such as "passthru" or "delete"
     */
     public void setCookieMode(String p)
    {
        m_cookiePassMode = p;
    }

    /**
     * Returns the string that will be used to determine if the http headers of
     * the original request should be added to the existing list of headers.
     *
     * @return the header mode, such as "passthru" or "delete", after substitution
     */
    public String getHeaderMode()
    {
        return substitute(m_headerPassMode);
    }

    /**
     * Sets the header mode.
     *
     * @param p the header mode, such as "passthru" or "delete"
     */
     public void setHeaderMode(String p)
    {
        m_headerPassMode = p;
    }

    /**
     * Returns the url to be used in the request
     *
     * @return the string to be used as the url
     */
    public String getUrl()
    {
        return substitute(m_url);
    }

    /**
     * Sets the url used in the request.
     *
     * @param s the string to use for the url of the request.
     */
    public void setUrl(String s)
    {
        m_url = s;
    }

    /**
     * The returns the method to be used in the request
     *
     * @return the string to be used as the method
     */
    public String getMethod()
    {
        return substitute(m_method);
    }

    /**
     * Sets the method used in the request.
     *
     * @param s the string to use for the method of the request.
     */
    public void setMethod(String s)
    {
        m_method = s;
    }

    /**
     * Returns the String representing the cookies to send as a request is made.
     * This entity is called to assemble the object to the result of the
     * string rule analysis
     *
     * @return the string of cookies to send to the destination
     */
    public String getCookieString()
    {
        return substitute(m_cookieListString);
    }


    /**
     * Sets the string of cookies to send as a request is made; accumulates
     * line by line until this object is finalized.
     *
     * @param s the string to use as cookie data
     */
    public void setCookieString(String s)
    {
        // Before finalizing, each call adds one properties line, e.g. "a=1" then "b=2" gives
        // "a=1\nb=2\n". After finalizing, the whole string is replaced.
        m_cookieListString = isFinalized() ? s : (m_cookieListString + s + "\n");
    }

    /**
     * Returns the String representing the http headers as a request is made.
     * This entity is called to assemble the object to the result of the
     * string rule analysis
     *
     * @return the string of headers to send to the destination
     */
    public String getHeaderString()
    {
        return substitute(m_headerListString);
    }


    /**
     * Sets the string of headers to send as a request is made; accumulates
     * line by line until this object is finalized.
     *
     * @param s the string to use as header data
     */
    public void setHeaderString(String s)
    {
        // Accumulates the same way as cookies, one header line per call.
        m_headerListString = isFinalized() ? s : (m_headerListString + s + "\n");
    }

    /**
     * Returns the String representing the http post data as a request is made.
     * This entity is called to assemble the object to the result of the
     * string rule analysis
     *
     * @return the string of postdata to send to the destination
     */
    public String getPostString()
    {
        return substitute(m_postDataString);
    }

    /**
     * Sets a flag in order to indicate that the response stream should be
     * allowed to redirect.
     *
     * @param flag true to allow redirection.
     * @see #allowRedirection()
     */
    public void setAllowRedirection(boolean flag)
    {
        m_allowRedirection = flag;
    }

    /**
     *  Whether the content for the rule should be served as a redirect.
     *
     * @return true if content should be served as a redirect.
     */

    public boolean allowRedirection()
    {
        return m_allowRedirection;
    }

    /**
     * Sets a flag in order to indicate that the response stream should be
     * allowed to update request and response headers and cookie.
     *
     * @param flag true to allow modification.
     * @see #updateResponse()
     */
    public void setUpdateResponse(boolean flag)
    {
        m_updateResponse = flag;
    }

    /**
     *  Whether the content for the rule should be allowed to update response headers.
     *
     * @return true if server should update headers
     */

    public boolean updateResponse()
    {
        return m_updateResponse;
    }


    /**
     * Sets the string of post data to send as a request is made; accumulates
     * until this object is finalized.
     *
     * @param s the string to use as post data
     */
    public void setPostString(String s)
    {
        // Post data is joined with no separator: "x=1" then "&y=2" gives "x=1&y=2".
        m_postDataString = isFinalized() ? s : (m_postDataString + s);
    }

    /** Getter for any handlers that may have been attached to content for this object
     *
     * @return the list of Handler objects, or null if none were added
     */
    public ArrayList getHandlers()
    {
        return m_handlers;
    }

    /** Add the handler of an object replacement definition to the list returned by getHandlers.
     *
     * @param content a ReplacementObjectDefinition that is expected to offer one and only one handler
     */
    public void addHandler(ReplacementObjectDefinition content)
    {

        if (m_handlers == null)
        {
            // The list stays null until the first handler is added, so getHandlers() can return
            // null.
            m_handlers = new ArrayList(10);
        }

        Handler nexth = content.getHandler(ReplacementObjectDefinition.CONTENT_CONTEXT);
        m_handlers.add(nexth);
    }

  /** The default constructor */
  public RetrieveURLDefinition()
  {
      m_connectionTimeout = -1;
      m_method = "";
      // Modes must stay non-null because the getXxx(Map/PostStore) methods call equals on them.
      // With the passthru default, request data is merged unless a rule sets another mode.
      m_headerPassMode = RetrieveURLDefinition.PASSTHRU_MODE;
      m_cookiePassMode = RetrieveURLDefinition.PASSTHRU_MODE;
      m_postPassMode = RetrieveURLDefinition.PASSTHRU_MODE;
      // The default url is the URL_FROM_REQUEST marker, not an address.
      m_url = RetrieveURLDefinition.URL_FROM_REQUEST;
      // The strings start empty so the first accumulating setter call does not prefix the text
      // "null".
      m_postDataString = "";
      m_headerListString = "";
      m_cookieListString = "";
      m_allowRedirection = false;
      m_updateResponse = false;
      m_headerMap = null;
      m_cookieMap = null;
      m_postDataStore = null;
      m_handlers = null;


      setMethod("");

  }
}
