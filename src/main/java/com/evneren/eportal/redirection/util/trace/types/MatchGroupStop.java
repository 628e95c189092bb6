/*
 * Closes the matches group, labelled with the overall boolean result followed by the inherited
 * duration text.
 */
package com.evneren.eportal.redirection.util.trace.types;

public class MatchGroupStop
    extends TextGroupStop
{
	public String getLabel()
	{
        return getMessage() + " " + super.getLabel();
    }

    public MatchGroupStop( boolean result )
    {
        super ( "Matches end result = " + result );
    }
}
