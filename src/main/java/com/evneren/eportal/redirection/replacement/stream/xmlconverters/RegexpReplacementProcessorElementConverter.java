/*
 * Builds RegexpReplacementProcessorElement objects from XML attributes. setAttribute casts the
 * target and passes each pair to TextReplacementProcessorElementConverter, which first lets its
 * own superclass see the pair and then sets findValue and replaceValue by exact, case-sensitive
 * name. toObject passes a fresh element to the inherited toObject, and producesType returns the
 * class name resolved when this converter is initialised.
 */
package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.replacement.stream.RegexpReplacementProcessorElement;

/**
 * This is the type converter for regular expression element definition.
 * 
 */
public class RegexpReplacementProcessorElementConverter extends
        TextReplacementProcessorElementConverter {
	
	/**
	 * Resolved through loadClass, so if the element class cannot be found this converter fails to
	 * initialise with NoClassDefFoundError.
	 */
	private final static String TYPE_NAME = loadClass(
			"com.evneren.eportal.redirection.replacement.stream.RegexpReplacementProcessorElement")
		.getName();
    
	public void setAttributeByClass(String name, Object value,
			RegexpReplacementProcessorElement processorElement) throws ConversionException {
		
		super.setAttributeByClass(name, value, processorElement);
	}

	/**
	 * Set an attribute on the object.
	 */
	public void setAttribute(String name, Object value, Object destination)
			throws ConversionException {
		
		// A destination that is not a RegexpReplacementProcessorElement throws ClassCastException
		// here.
		setAttributeByClass(name, value, (RegexpReplacementProcessorElement) destination);
	}

    public Object toObject() throws ConversionException {
    	return (RegexpReplacementProcessorElement) toObject(new RegexpReplacementProcessorElement());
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
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
