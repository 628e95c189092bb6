package com.evneren.eportal.redirection.sniffer;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * The default sniffer wrapper for a HTTP request.
 */
public class DefaultSnifferRequest implements SnifferRequest
{

    /**
     * The time that the sniff request was created.
     */
    private Date m_creationDate = new Date();

    /**
     * The proxy request used by the sniffer.
     */
    private ProxyRequest m_input;

    /**
     * The response proxy request used by the sniffer.
     */
    private ProxyRequest m_output;

    /**
     * Returns the content type of the request.
     */
    public String getContentType()
    {
        // The content type comes from the response, not the request. A missing header is reported
        // as "undefined", so this never returns null.
        String contentType = m_output.getHeader("Content-Type");
        if (contentType == null)
            contentType = "undefined";
        return contentType;
    }

    /**
     * Returns the HTTP response status code.
     */
    public Integer getResponseCode()
    {
        return new Integer(m_output.getResponseCode());
    }

  /**
   * Returns the id of the snifferRequest.
   * 
   */
  public Object getId()
  {
    // The id is the identity hash code, which is not guaranteed to be unique across requests.
    return new Integer(hashCode());
  }

    /**
     *
     * Returns the date this request was created.
     *
     * @return The time the object was created
     */
    public Date getCreationDate()
    {
        return m_creationDate;
    }

    /**
     * @return The proxy output.
     */
    public ProxyRequest getOutput()
    {
        return m_output;
    }

    /**
     * @return The proxy input.
     */
    public ProxyRequest getInput()
    {
        return m_input;
    }

  /**
   * Returns the Actor of the input request's session.
   * 
   */
  public Actor getActor()
  {
      // This requires the input request to have a session.
      return m_input.getSession().getActor();
  }

    /**
     * Returns a URL object representing the current proxy input.
     */
    public URL getUrl()
    {
        try {
            String host = m_input.getHost();
            String protocol = m_input.getProtocol();
            int port = m_input.getPort();
            String path = m_input.getPath();
            String queryString = m_input.getQueryString();

            // The query is appended only when it is non-blank. For example, path "/a" with query
            // "x=1" becomes "/a?x=1", while a query of "  " is dropped.
            if ((queryString != null) && (queryString.trim().length() != 0)) {
                path += "?" + queryString;
            }

            return new URL(protocol, host, port, path);
        }
        catch (MalformedURLException e) {
        }
        // A MalformedURLException, for example from an unknown protocol, is swallowed and null is
        // returned.
        return null;
    }

    /**
     *
     * Sets the input request to 'input'.
     *
     */
    public void setProxyInput(ProxyRequest input)
    {
        m_input = input;
    }

    /**
     *
     * Sets the output request to 'output'.
     *
     */
    public void setProxyOutput(ProxyRequest output)
    {
        m_output = output;
    }

    /**
     *
     * Constructor takes the input and output portion of this request.
     *
     * @param input The input part of this request
     * @param output The output part of this request
     */
    public DefaultSnifferRequest(ProxyRequest input, ProxyRequest output)
    {
        // The input and output references are stored as given. The creation date was fixed when
        // the field was initialised.
        setProxyInput(input);
        setProxyOutput(output);
    }

  /**
   * Returns the method for this request.
   * 
   */
  public String getMethod()
  {
    return m_input.getMethod();
  }
  /**
   * Returns the channel of this request.
   */
  public PWTChannel getChannel()
  {
    return m_input.getChannel();
  }

}
