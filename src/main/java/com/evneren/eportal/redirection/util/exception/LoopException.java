package com.evneren.eportal.redirection.util.exception;

/**
 * Base class for the loop exceptions.
 */

public abstract class LoopException extends CRSException {

	
	/**
	 * Creates a new exception with a text message and a nested message.
	 * @param msg String: the message.
	 * @param nested Throwable: the nested exception.
	 */
	public LoopException(String msg,Throwable nested)
	{
		super(msg,nested);
	}

	/**
	 * Creates a new exception with a nested message.
	 * @param nested Throwable: the nested exception.
	 */
	public LoopException(Throwable nested)
	{
		// The message comes from nested, so nested must not be null here or getMessage throws a
		// NullPointerException.
		this(nested.getMessage(),nested);
	}

	/**
	 * Creates a new exception with a text message.
	 * @param msg String: the message.
	 */
	public LoopException(String msg)
	{
		this(msg,null);
	}
	/**
	 * Creates a new exception with an empty text message
	 */
	public LoopException ()
	{
		// Empty message and no nested cause.
		this("",null);
	}

}
