/*
 * Opens a processes group, labelled with the given message followed by " Processes".
 */
package com.evneren.eportal.redirection.util.trace.types;

public class ProcessGroupStart
	extends TextGroupStart
{

	public String getLabel()
	{
		return getMessage() + " Processes";
	}

public ProcessGroupStart( String m ) {
	super( m );
}
}
