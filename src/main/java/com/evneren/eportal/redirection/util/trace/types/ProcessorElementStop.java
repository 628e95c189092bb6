/*
 * Stop trace entry for a processor element carrying the number of matches it found; a count of 3
 * gives "3 Matches found. Processor element stopped", with no duration in the label.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.replacement.stream.ProcessorElement;

public class ProcessorElementStop
	extends StopTraceData
{
  
    private int m_matchCount = 0;

    public String getLabel() 
    {
		return getMatchCount() + " Matches found. Processor element stopped";
	}

	public void setMatchCount( int p_cnt ) 
	{
		m_matchCount = p_cnt;
	}

	public int getMatchCount() 
	{
		return m_matchCount;
	}

	public ProcessorElementStop( ProcessorElement p_element, int p_cnt )
	{
        super( p_element );
	    setMatchCount ( p_cnt );
	}
}
