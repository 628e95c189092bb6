package com.evneren.eportal.servlets;

/** Thrown when a request fails an XSS test. */
public class XSSTestFailedRuntimeException extends RuntimeException
{
	/**
	 * XSSFilter logs this message and then rethrows a new exception carrying the same text.
	 */
	public XSSTestFailedRuntimeException( String _s )
	{
		super( _s );
	}
}
