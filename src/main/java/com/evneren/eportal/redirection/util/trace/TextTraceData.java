/*
 * Trace data carrying a free-text message that serves as both its label and its toString; the
 * one-argument constructor gives it type 8.
 */
package com.evneren.eportal.redirection.util.trace;

import com.evneren.eportal.redirection.util.trace.types.RootTraceData;

public class TextTraceData 
  extends RootTraceData
{
	private String m_message = null;

	public String toString()
	{
		return getMessage();
	}

	public String getLabel()
	{
		return getMessage();
	}

	public String getMessage() {
		return m_message;
	}

	public void setMessage(String string) {
		m_message = string;
	}
	/**
	 * Constructor for TextTraceData.
	 * @param message
	 */
	public TextTraceData(String message) 
	{
		this(message, 8);
	}

	/**
	 * Constructor for TextTraceData.
	 * @param message
	 * @param type
	 */
	public TextTraceData(String message, int type) 
	{
		super(message, type);
		// setMessage later changes only the field that getLabel and toString read.
		setMessage(message);
	}

}
