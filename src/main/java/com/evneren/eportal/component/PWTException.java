/*
 * Checked portal component exception built on ChainedException, with constructors taking a
 * message, a cause, both, or neither.
 */
package com.evneren.eportal.component;

import com.evneren.exception.ChainedException;

public class PWTException extends ChainedException
{
	public PWTException(java.lang.String message,Throwable cause)
	{
		super(message);
		setPreviousException(cause);
	}
	
	public PWTException(Throwable cause)
	{
		super(cause);
	}
	
	public PWTException(java.lang.String msg)
	{
		super(msg);
	}
	
	public PWTException() { }
}
