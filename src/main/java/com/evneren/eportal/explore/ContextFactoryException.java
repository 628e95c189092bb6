/*
 * Exception raised when an explorer context cannot be produced; each constructor hands its
 * message, its cause or both to ChainedException.
 */
package com.evneren.eportal.explore;

import com.evneren.exception.ChainedException;

public class ContextFactoryException extends ChainedException
{

	public ContextFactoryException(String exception)
	{
		super(exception);
	}
	public ContextFactoryException(Throwable cause)
	{
		super(cause);
	}


	public ContextFactoryException()
	{
		super();
	}

	public ContextFactoryException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
