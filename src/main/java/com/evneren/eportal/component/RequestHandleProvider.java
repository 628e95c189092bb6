package com.evneren.eportal.component;

import java.util.Iterator;

/**
 * This is the interface for Objects that provide RequestHandles.
 */
public interface RequestHandleProvider {
	
	/**
	 * Returns an iterator over the RequestHandles.
	 */
	public Iterator getRequestHandles();
	
	/**
	 * Returns the URI of the passed in request type.
	 * @param requestType - the request type to get the URI of
	 * @return The URI of the request type specified
	 */
	public String getRequestHandleURI(String requestType);
	

	
}
