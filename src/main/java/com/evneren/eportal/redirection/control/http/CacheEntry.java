package com.evneren.eportal.redirection.control.http;

/**
 * In progress:<br/>
 * Wrapper around Objects for use in an HttpObjectCache
 * 
 */
public interface CacheEntry {

	/**
	 * gets the key that this entry is wrapped around
	 */
	public CacheKey getKey();
	
	/**
	 * gets the object the entry represents
	 */
	public Object getEntry();
}
