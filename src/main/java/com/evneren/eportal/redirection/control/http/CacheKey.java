package com.evneren.eportal.redirection.control.http;

/**
 * In Progress:<br/>
 * Wrapper around keys for object caches.
 * 
 */
public interface CacheKey {
	/**
	 * gets the key the object is using.
	 */
	public Object getKey();
	
	/**
	 * In certain cases, you can violate the normal containment of objects
	 * in collections. IE::nest them. This is how we differentiate.
	 */
	public boolean allowsMulti();
	
}
