package com.evneren.eportal.redirection.data;

/**
 * This class defines the behaviour and meta-information for a "Command".
 *
 */
public class SubstitutionCommandDefinition
                    extends ReplacementObjectDefinition
{

	private String m_command = "";

	public String getCommand()
	{
		// Substitution is applied on every read; the stored command stays unsubstituted.
		return substitute( m_command );
	}

	public void setCommand(String command)
	{
        // Before finalization each call appends, e.g. "a" then "b" gives "ab". After finalization
        // each call replaces the stored command.
        if ( isFinalized() )
            m_command = command;
        else
            m_command = m_command + command;
	}

    public SubstitutionCommandDefinition( String command )
    {
        setCommand( command );
    }

    /**
     * Constructs an object of this class
     */
    public SubstitutionCommandDefinition()
    {
        setCommand( "" );
    }
}
