package com.evneren.eportal.directory;

import com.evneren.exception.ChainedException;

/**
 * Directory exception with an optional message and an optional previous exception, stored through
 * setPreviousException after the superclass constructor runs.
 */
public class SDSException extends ChainedException
{
	public SDSException(String message, Throwable previousException)
	{
		super(message);
		setPreviousException(previousException);
	}
	public SDSException(Throwable previousException)
	{
		super();
		setPreviousException(previousException);
	}
	public SDSException(String message)
	{
		super(message);
	}
	public SDSException()
	{
		super();
	}

}
