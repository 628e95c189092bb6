/*
 * Base for stop entries: stores type code 2 and an elapsed time that stays 0 until set, labelled
 * "Duration 15ms." for 15.
 */
package com.evneren.eportal.redirection.util.trace.types;

public abstract class StopTraceData
	extends RootTraceData
{
    private int m_elapsedTime = 0;

    public String getLabel()
    {
        return "Duration " + getElapsedTime() + "ms.";
    }

	public int getElapsedTime()
	{
		return m_elapsedTime;
	}

	public void setElapsedTime( int p_elapsed )
	{
		m_elapsedTime = p_elapsed;
	}

	public StopTraceData( Object o )
	{
	    super( o, 2 );

	}
}
