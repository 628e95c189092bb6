package com.evneren.eportal.component;

/**
 * getRelativeURL declares the checked PWTMalformedURLException, so callers must catch it or
 * rethrow it.
 */
public interface PWTInternalHTTPChannel extends PWTHTMLChannel
{	
	/**
	 * Return a relative version of the URL passed in using the configuration of this channel.
	 * @param String of the format <protocol>://<host>:<port><path>
	 * @return relative URL
	 */
	public String getRelativeURL(String url) throws PWTMalformedURLException;
}
