/*
 * Checked exception declared by the getProxiedURL and getRelativeURL channel methods; its four
 * constructors mirror those of PWTException.
 */
package com.evneren.eportal.component;

public class PWTMalformedURLException extends PWTException
{
	public PWTMalformedURLException(java.lang.String message,Throwable cause)
	{
		super(message);
		setPreviousException(cause);
	}
	
	public PWTMalformedURLException(Throwable cause)
	{
		super(cause);
	}
	
	public PWTMalformedURLException(java.lang.String msg)
	{
		super(msg);
	}
	
	public PWTMalformedURLException() { }
}
