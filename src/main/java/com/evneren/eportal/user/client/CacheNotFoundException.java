/*
 * Exception built on ChainedException that can carry a message, a preceding exception, or both.
 */
package com.evneren.eportal.user.client;

import com.evneren.exception.ChainedException;

public class CacheNotFoundException extends com.evneren.exception.ChainedException
{
	public CacheNotFoundException(String message, Throwable prev)
	{
		super(message);
		// The preceding exception is attached after the message is set, not passed to super.
		setPreviousException(prev);
	}
	
	public CacheNotFoundException(Throwable prev)
	{
		super(prev);
	}
	
	public CacheNotFoundException()
	{
	}
	
	public CacheNotFoundException(String message)
	{
		super(message);
	}
}
