/*
 * Stop trace entry for a stream processor, labelled "Stream stopped " plus the inherited duration;
 * the constructor sets no find text and the label does not use it.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.replacement.stream.StreamProcessor;

public class StreamProcessorStop
	extends StopTraceData
{
	String m_find = null;

    public String getLabel() 
    {
		return "Stream stopped " + super.getLabel();
    }

	public void setFind( String p_find ) 
	{
		m_find = p_find;
	}

	public String getFind() 
	{
		return m_find;
	}

	public StreamProcessorStop( StreamProcessor p_processor )
	{
        super( p_processor );
	}

	
}
