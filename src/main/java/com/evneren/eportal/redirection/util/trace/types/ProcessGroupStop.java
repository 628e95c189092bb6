/*
 * Closes a processes group; its label is only the inherited duration text.
 */
package com.evneren.eportal.redirection.util.trace.types;

public class ProcessGroupStop
	extends TextGroupStop
{

public ProcessGroupStop() {
	super( "");
}
	public String getLabel()
	{
		return super.getLabel();
	}
}
