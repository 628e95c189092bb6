/*
 * Checked PWTException subtype with constructors taking a message, a cause, both, or nothing.
 */
package com.evneren.eportal.component;

public class PWTRequestHandleNotDefinedException extends PWTException
{
	public PWTRequestHandleNotDefinedException(java.lang.String message,Throwable cause)
	{
		super(message);
		setPreviousException(cause);
	}
	
	public PWTRequestHandleNotDefinedException(Throwable cause)
	{
		// The cause goes through setPreviousException after the no-argument super constructor, not
		// through super(cause).
		setPreviousException(cause);
	}
	
	public PWTRequestHandleNotDefinedException(java.lang.String msg)
	{
		super(msg);
	}

	public PWTRequestHandleNotDefinedException() { }
}
