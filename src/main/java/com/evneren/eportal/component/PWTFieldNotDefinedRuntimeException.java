/*
 * Unchecked exception for undefined field numbers; its cause-only constructor wraps a
 * PWTFieldNotDefinedException and sets no message.
 */
package com.evneren.eportal.component;

public class PWTFieldNotDefinedRuntimeException extends PWTRuntimeException
{
	public PWTFieldNotDefinedRuntimeException(String msg,Throwable cause)
	{
		super(msg);
		setPreviousException(cause);
	}
	
	public PWTFieldNotDefinedRuntimeException(PWTFieldNotDefinedException cause)
	{
		setPreviousException(cause);
	}
}
