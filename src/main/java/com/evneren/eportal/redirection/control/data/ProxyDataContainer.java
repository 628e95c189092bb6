/*
 * Holds four ProxyRequest slots (application request and response, proxy request and response)
 * together with the time the container was made. The name defaults to that time in milliseconds as
 * a decimal string and can be replaced with setName. toUrl takes its path from the application
 * request only.
 */
package com.evneren.eportal.redirection.control.data;

/**
 * <p>Container for a set of ProxyData objects, holding saved data in a timestamped manner.</p>
 */
public class ProxyDataContainer

{
	//========Class fields============
    private ProxyRequest m_proxyAppRequest = null;
		private ProxyRequest m_proxyAppResponse = null;
		private ProxyRequest m_proxyRequest = null;
	private ProxyRequest m_proxyResponse = null;
	/** This is the name of the data set.  Will be defaulted to the current time of data creation, if not set. */
    private String m_nameHash = "";
    private long m_timeCreated = 0;


    public ProxyDataContainer(ProxyRequest appRequest, ProxyRequest appResponse, ProxyRequest response, ProxyRequest request)
    {
	    // The time must be set before setName(), which reads it; the other order would give the
	    // name "0".
	    setTimeCreated();
	    setName();
		setProxyAppRequest(appRequest);
		setProxyAppResponse(appResponse);
		setProxyResponse(response);
		setProxyRequest(request);
	}
    /**
     * Each argument must be a ProxyRequest or null, otherwise the cast throws ClassCastException.
     */
    public ProxyDataContainer(ProxyData appRequest, ProxyData appResponse, ProxyData response, ProxyData request)
    {
		this((ProxyRequest)appRequest, (ProxyRequest)appResponse, (ProxyRequest)response,
                (ProxyRequest)request);
	}
	public ProxyDataContainer(ProxyRequest request, ProxyRequest response)
    {
		// The first argument becomes the application request and the second the proxy request;
		// both response slots stay null.
		this(request, null, null, response);
	}
	public ProxyDataContainer()
	{
		this(null, null, null, null);
	}
    public ProxyRequest getProxyResponse()
    {
	    return m_proxyResponse;
    }
	public void setProxyResponse(ProxyRequest request)
	{
		m_proxyResponse = request;
	}
    public ProxyRequest getProxyRequest()
    {
	    return m_proxyRequest;
    }
    public void setProxyRequest(ProxyRequest request)
    {
	    m_proxyRequest = request;
    }
    public ProxyRequest getProxyAppResponse()
    {
	    return m_proxyAppResponse;
    }
    public void setProxyAppResponse(ProxyRequest request)
    {
	    m_proxyAppResponse = request;
    }
    public ProxyRequest getProxyAppRequest()
    {
	    return m_proxyAppRequest;
    }
    public void setProxyAppRequest(ProxyRequest request)
    {
	    m_proxyAppRequest = request;
    }
    public String getName()
    {
    	return m_nameHash;
    }
    public void setName(String name)
    {
	    m_nameHash = name;
    }
    public void setName()
    {
	    String name = "";
	    // E.g. a creation time of 12345 gives the name "12345".
	    name = String.valueOf(getTimeCreated());
	    setName(name);
	}
	public long getTimeCreated()
	{
		return m_timeCreated;
	}
    public String toUrl()
    {
		String path = "";
		// Returns "" when there is no application request.
		if (m_proxyAppRequest != null) {
			path = m_proxyAppRequest.toUrl();
		}
    		return path;
    }
	public void setTimeCreated()
	{
		// Calling this again does not update the name.
		m_timeCreated = System.currentTimeMillis();
	}
}
