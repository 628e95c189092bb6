package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.xmlconverters.SubstitutingDefinitionConverter;
import com.evneren.eportal.redirection.replacement.stream.BufferingStreamProcessor;

/**
 * XML converter for {@link com.evneren.eportal.redirection.replacement.stream.BufferingStreamProcessor}
 * instances.
 */

public abstract class BufferingStreamProcessorConverter extends SubstitutingDefinitionConverter
{
    /** Constant for offsetStart xml attribute. */
	private static final String ATT_OFFSETSTART = "offsetStart";
    /** Constant for offsetStop xml attribute. */
	private static final String ATT_OFFSETSTOP = "offsetStop";
    /** Constant for countStart xml attribute. */
	private static final String ATT_COUNTSTART = "countStart";
    /** Constant for countStop xml attribute. */
	private static final String ATT_COUNTSTOP = "countStop";
    /** Constant for group xml attribute. */
	private static final String ATT_GROUP = "group";

    /** 
     * Sets an attribute on the instance.
     * @param a_attName Attribute name 
     * @param a_attValue Attribute value 
     * @param a_buffering BufferingStreamProcessor instance that is having <code>a_attName</code>
     * set to <code>a_attValue</code>.
     * @throws ConversionException if the attribute cannot be converted.
     */
	void applyBufferingAttribute(String a_attName, Object a_attValue,
								 BufferingStreamProcessor a_buffering)
		throws ConversionException
	{	
		// Generic SubstitutingDefinition attributes are applied first, then the buffering ones.
		// Names match ignoring case. A value that is not a String throws ClassCastException.
		super.setAttributeByClass(a_attName, a_attValue, a_buffering);
		
		// A name that matches none of these branches leaves the processor unchanged here.
		if(a_attName.equalsIgnoreCase(ATT_OFFSETSTART))
		{
			a_buffering.setOffsetStart((String) a_attValue);
		}
		else if(a_attName.equalsIgnoreCase(ATT_OFFSETSTOP))
		{
			a_buffering.setOffsetStop((String) a_attValue);
		}
		else if(a_attName.equalsIgnoreCase(ATT_COUNTSTART))
		{
			a_buffering.setCountStart((String) a_attValue);
		}
		else if(a_attName.equalsIgnoreCase(ATT_COUNTSTOP))
		{
			a_buffering.setCountStop((String) a_attValue);
		}
		else if(a_attName.equalsIgnoreCase(ATT_GROUP))
		{
			// setGroup maps "default" to the configured default group, and null to "none".
			a_buffering.setGroup((String)a_attValue);
		}
	}
}
