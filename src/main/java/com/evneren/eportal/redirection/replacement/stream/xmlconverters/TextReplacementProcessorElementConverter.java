package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.xmlconverters.SubstitutingDefinitionConverter;
import com.evneren.eportal.redirection.replacement.stream.TextReplacementProcessorElement;

/**
 * This is the general converter for definitions regarding replacements for text
 * processing. 
 * 
 */
public abstract class TextReplacementProcessorElementConverter extends
        SubstitutingDefinitionConverter {

	/**
	 * The parameter name for the actual find value string value.
	 */
	private final static String ATT_FINDVALUE = "findValue";

    /**
     * The parameter name for the actual replacement string value.
     */
    private final static String ATT_REPLACEVALUE = "replaceValue";
    
	/**
     * Actually set in cases the parameter names make sense for the replacement
     * processor. 
     * 
     * @throws ConversionException
     */
	public void setAttributeByClass(String name, Object value,
			TextReplacementProcessorElement destination) throws ConversionException {
		
		// The superclass runs first for every name, so findValue and replaceValue reach it too.
		super.setAttributeByClass(name, value, destination);
		
		// Names compare case-sensitively, unlike matchStart and matchStop. A value that is not a
		// String throws ClassCastException.
		if (name.equals(ATT_FINDVALUE))
			destination.setFindValue((String) value);
		else if (name.equals(ATT_REPLACEVALUE))
			destination.setReplaceValue((String) value);
			
		
	}
	
	/**
	 * All attributes to be set here; type ready to be done.
	 */
	public void setAttribute(String name, Object value, Object destination)
			throws ConversionException {
		
		// A destination that is not a TextReplacementProcessorElement throws ClassCastException
		// before anything is set.
		setAttributeByClass(name, value, (TextReplacementProcessorElement) destination);
	}
}
