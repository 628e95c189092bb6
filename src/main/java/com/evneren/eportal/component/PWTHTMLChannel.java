package com.evneren.eportal.component;

/**
 * Shared base of the HTTP, internal HTTP and proxy channel interfaces. The refresh interval is
 * counted in minutes, not seconds.
 */
public interface PWTHTMLChannel extends PWTChannel
{	        
	/**
	*
	* Sets the timing interval to wait before refreshing the channel's
	* data next (set in minutes)
	*
	* @param refreshInterval	The refresh interval to be set for the channel
	*							(set in minutes).
	*							
	*/

	public void setRefreshInterval(int refreshInterval);

	/**
	*
	* Returns the timing interval to wait before refreshing the channel's
	* data next (set in minutes)
	*
	* @return	The refresh interval set for the channel
	*			(set in minutes).
	*/

	public int getRefreshInterval();

	/**
	 * Protocol, hostname, port, path and query string are read-only here. Only the channel URI,
	 * the channel base path and the method have setters.
	 */
	public String getFullyQualifiedURL();
	
	/**
	* The URL of this URL resource.
	* 
	* @return java.lang.String
	*/
	
	public java.lang.String getURI();
	
	public void setChannelURI(String uri);

	public String getChannelURI();
	
	public String getQueryString();
	
	public String getPath();
	
	/**
	 * Get the base URL.
	 */
	public String getBaseURL();

	public String getBasePath();	
	
	public void setChannelBasePath(String basePath);
	
	public String getChannelBasePath();
	
	/**
	 * Set the method by which calls to this resource will be made to the proxied server - can be set to GET or POST.
	 * 
	 * @param method	GET or POST.
	 */
	public void setMethod(String method);

	/**
	 * Get the method by which calls to this resource will be made to the proxied server - can be GET or POST.
	 * 
	 * @return Return the method.
	 */
	public String getMethod();
  
	public int getPort();

	public String getHostname();

	public String getProtocol();
	
}
