/*
 * Builds RegexpStreamProcessor objects from XML attributes on top of
 * ExtractionStreamProcessorConverter. setAttribute casts the destination and forwards every pair
 * to the inherited handling, adding no attribute names of its own. toObject gives a new processor
 * to the inherited toObject, and producesType returns the class name looked up once during class
 * initialisation.
 */
package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.replacement.stream.RegexpStreamProcessor;

public class RegexpStreamProcessorConverter extends
        ExtractionStreamProcessorConverter {

	private final static String TYPE_NAME = loadClass(
			"com.evneren.eportal.redirection.replacement.stream.RegexpStreamProcessor")
		.getName();
    
	public void setAttributeByClass(String name, Object value,
			RegexpStreamProcessor processorElement) throws ConversionException {
		
		super.setAttributeByClass(name, value, processorElement);
	}

	/**
	 * Set an attribute on the object.
	 */
	public void setAttribute(String name, Object value, Object destination)
			throws ConversionException {
		
		// Casting selects this class's overload; a destination of another type throws
		// ClassCastException.
		setAttributeByClass(name, value, (RegexpStreamProcessor) destination);
	}

    public Object toObject() throws ConversionException {
    	return (RegexpStreamProcessor) toObject(new RegexpStreamProcessor());
    }

    public java.lang.String producesType() {
        return TYPE_NAME;
    }
    
    /**
     * Loads the named class, turning a ClassNotFoundException into a
     * NoClassDefFoundError.
     */
    static Class loadClass(String className) throws NoClassDefFoundError {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is kept, since the original exception
            // is not attached as the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
