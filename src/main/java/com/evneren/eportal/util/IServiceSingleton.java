package com.evneren.eportal.util;

import com.evneren.eportal.PublicService;

/**
 * This interface is for any application classes which implement the singleton
 * pattern for utility classes that use the PublicService to access information
 * about the server.
 */
public interface IServiceSingleton {

	/**
	 * Retrieve the Public service for the server.
	 * @return PublicService object.
	 */
	public PublicService getService();
}
