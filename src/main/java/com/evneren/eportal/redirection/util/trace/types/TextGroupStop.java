/*
 * Stop entry for a named group; the message string is the traced object, so its class name is
 * java.lang.String, and the label shows only the duration.
 */
package com.evneren.eportal.redirection.util.trace.types;

public class TextGroupStop
	extends StopTraceData
{
	private String m_message = null;

public TextGroupStop() 
{
	this("");
}

public TextGroupStop( String m ) 
{
	super(m);
	setMessage(m);
}

	public String getLabel()
	{
		return super.getLabel();
	}

public java.lang.String getMessage() 
{
	return m_message;
}

public void setMessage( java.lang.String newMessage) 
{
	m_message = newMessage;
}
}
