/*
 * Closes the handlers group; its label is only the inherited duration text.
 */
package com.evneren.eportal.redirection.util.trace.types;

public class HandlerGroupStop
	extends TextGroupStop
{

public HandlerGroupStop() {
	super( "");
}
	public String getLabel()
	{
		return super.getLabel();
	}
}
