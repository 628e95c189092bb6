/*
 * Start trace entry for a stream processor whose find text describes the window the processor
 * looks for; the label is "Stream found window " followed by that text.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.replacement.stream.ExtractionStreamProcessor;
import com.evneren.eportal.redirection.replacement.stream.RangeStreamProcessor;
import com.evneren.eportal.redirection.replacement.stream.StreamProcessor;

public class StreamProcessorStart
	extends StartTraceData
{
	String m_find = null;

    public String getLabel() 
    {
		return "Stream found window " + getFind();
    }

	public void setFind( String p_find ) 
	{
		m_find = p_find;
	}

	public String getFind() 
	{
		return m_find;
	}

	public StreamProcessorStart( StreamProcessor p_processor )
	{
        super( p_processor );

        // Extraction processors report their match text and case setting, range processors their
        // start and stop texts and case setting; any other processor leaves find null, shown as
        // 'null' in the label.
        if ( p_processor instanceof ExtractionStreamProcessor )
        {
            ExtractionStreamProcessor processor = (ExtractionStreamProcessor) p_processor;

            setFind ( "Text = '" + processor.getMatchText() + "' Case = " + processor.getMatchCase() );
        }
        else if ( p_processor instanceof RangeStreamProcessor ) 
        {
            RangeStreamProcessor processor = (RangeStreamProcessor) p_processor;

            setFind ( "Start Text = '" + processor.getStartRange() + "' Stop Text = '" + processor.getStopRange() 
                + "' Case = " + processor.getMatchCase() );
        }
        
	}
}
