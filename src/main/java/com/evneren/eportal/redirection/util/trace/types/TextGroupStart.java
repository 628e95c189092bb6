/*
 * Start entry for a named group whose label is its message; the message string is also passed to
 * the parent constructor as the traced object.
 */
package com.evneren.eportal.redirection.util.trace.types;

public class TextGroupStart
	extends StartTraceData
{
	private String m_message = null;

	public String getLabel()
	{
		return getMessage();
	}

	public TextGroupStart( String m )
	{
		super( m );
		setMessage( m );
	}

	public java.lang.String getMessage()
	{
		return m_message;
	}

	public void setMessage( java.lang.String newMessage )
	{
		m_message = newMessage;
	}
}
