/*
 * Start trace entry for a processor element, recording its find and replace values when it is a
 * text replacement element; the label shows both plus the element's class name.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.replacement.stream.ProcessorElement;
import com.evneren.eportal.redirection.replacement.stream.TextReplacementProcessorElement;

public class ProcessorElementStart
	extends StartTraceData
{
	String m_find = null;
	String m_replace = null;
  
    public String getLabel() 
    {
		return "Processor Element started Find Text = '" + getFind() + "' Replace = '" + getReplace() + "' type = " + getClassName();
    }

	public void setFind( String p_find ) 
	{
		m_find = p_find;
	}

	public String getFind() 
	{
		return m_find;
	}

	public void setReplace( String p_replace )
	{
		m_replace = p_replace;
	}

	public String getReplace() 
	{
		return m_replace;
	}

	public ProcessorElementStart( ProcessorElement p_element )
	{
        super( p_element );

        // Other element kinds leave find and replace null, which string concatenation in getLabel
        // prints as 'null'.
        if ( p_element instanceof TextReplacementProcessorElement )
        {

            TextReplacementProcessorElement element = (TextReplacementProcessorElement) p_element;
            
            // read the raw values without substitution, then restore the flag
            boolean subFlag = element.getSubstituteFlag();

            // Substitution is off while reading so the raw find and replace values are recorded,
            // then the saved flag is restored.
            element.setSubstituteFlag( false );

	        setFind( element.getFindValue() );

	        setReplace( element.getReplaceValue() );

            element.setSubstituteFlag( subFlag );
        }
	}
}
