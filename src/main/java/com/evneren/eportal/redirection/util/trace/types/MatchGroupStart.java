/*
 * Opens the matches group in a trace, labelled with its fixed message "Matches".
 */
package com.evneren.eportal.redirection.util.trace.types;

public class MatchGroupStart
	extends TextGroupStart
{

	public String getLabel()
	{
		return getMessage();
	}

    public MatchGroupStart()
    {
        super( "Matches" );
    }
}
