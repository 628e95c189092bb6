package com.evneren.eportal.component;

import com.evneren.exception.ChainedRuntimeException;

/** 
* Unchecked base exception for the portal framework components; can carry a previous
* exception set through setPreviousException.
*/
public class PWTRuntimeException extends ChainedRuntimeException
{
	/**
	 * Unchecked. PWTDefaultComponents uses it to rethrow a checked PWTException together with its
	 * cause.
	 */
	public PWTRuntimeException(java.lang.String message,Throwable cause)
	{
		super(message);
		setPreviousException(cause);
	}
	
	public PWTRuntimeException(Throwable cause)
	{
		// Passes the cause to the superclass directly.
		super(cause);
	}
	
	public PWTRuntimeException(java.lang.String msg)
	{
		super(msg);
	}

	public PWTRuntimeException() { }
}
