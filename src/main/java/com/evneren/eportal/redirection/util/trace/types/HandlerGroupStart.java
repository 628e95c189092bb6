/*
 * Opens the handlers group in a trace, labelled with the fixed text "Handlers".
 */
package com.evneren.eportal.redirection.util.trace.types;

public class HandlerGroupStart
	extends TextGroupStart
{

	public String getLabel()
	{
		return getMessage();
	}

public HandlerGroupStart() 
{
	super ( "Handlers");
}
}
