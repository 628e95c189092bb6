package com.evneren.eportal.component;

/**
 * Both forms of getProxiedURL declare the checked PWTMalformedURLException, so callers must catch
 * it or rethrow it. The input URL is expected as <protocol>://<host>:<port><path>. The full CRS
 * file set includes inherited CRS files, while getCRSFileName returns only this channel's own.
 */
public interface PWTHTTPProxyChannel extends PWTHTMLChannel {
	/**
	 * Return a proxied version of the URL passed in using the configuration of this channel.
	 * @param String of the format <protocol>://<host>:<port><path>
	 * @return proxied URL
	 */
	public String getProxiedURL(String url) throws PWTMalformedURLException;
	
	/**
	 * Return a proxied version of the its internal path using the configuration of this channel.
	 * The URL returned is of this channel.
	 * @return proxied URL
	 */
	public String getProxiedURL() throws PWTMalformedURLException;

	/**
	 * Set the name of the CRS file that makes up this channel.
	 * 
	 * @param String	The name of the CRS file that makes up this channel.
	 */
	public void setCRSFileName(String crsFileName);
	  
	/** 
	 * Get the full CRS file set for this channel (get the inherited CRS file types as well).
	 */
	public String getFullCRSFileSet();
	
	/** 
	 * Get the inherited CRS file set for this channel.
	 */
	public String getInheritedCRSFileSet();
		
	/**
	 * Get the name of the CRS file that makes up this channel.
	 * 
	 * @return CRS file name
	 */
	public String getCRSFileName();

	/**
	 * Set the access control string for this proxy channel.
	 * 
	 * @param access control string
	 */
	public void setAccessControl(String accessControl);

	/**
	 * Get the access control string for this proxy channel.
	 * 
	 * @return access control string
	 */
	public String getAccessControl();
}
