package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.xmlconverters.ReplacementObjectDefinitionConverter;
import com.evneren.eportal.redirection.replacement.stream.ProcessorElement;
import com.evneren.eportal.redirection.replacement.stream.ReplacementStreamDefinition;
import com.evneren.eportal.redirection.replacement.stream.StreamProcessor;

public class ReplacementStreamDefinitionConverter extends
        ReplacementObjectDefinitionConverter {

    private final static String TYPE_NAME = loadClass(
            "com.evneren.eportal.redirection.replacement.stream.ReplacementStreamDefinition")
        .getName();
    
	/**
	 * Conduit for the replacement definition to actually be set.
	 * 
	 * @param name
	 * 		The name being set
	 * @param value
	 * 		The (object) value.
	 * @param destination
	 * 		The object destination.
	 */
	public void setAttributeByClass(String name, Object value,
			ReplacementStreamDefinition destination) throws ConversionException {
		
		// The superclass sees every name and value first, including the nested processor objects
		// handled below.
		super.setAttributeByClass(name, value, destination);
		// Dispatch is on the value's type, not the attribute name. A StreamProcessor goes to
		// setStreamProcessor and each ProcessorElement to addProcessorElement, whatever name it
		// arrives under. A value of both types takes only the first branch.
		if (value instanceof StreamProcessor) {
			destination.setStreamProcessor((StreamProcessor) value);
		} else if (value instanceof ProcessorElement) {
			destination.addProcessorElement((ProcessorElement) value);
		}
		
	}

	/**
	 * Process the set attribute call.
	 */
	public void setAttribute(String name, Object value, Object destination)
			throws ConversionException {
		
		// Any other destination type throws ClassCastException.
		setAttributeByClass(name, value, (ReplacementStreamDefinition) destination);
	}

	/**
	 * Convert to the related object.
	 */
    public Object toObject() throws ConversionException {
    	// A new definition is created on each call before the inherited toObject fills it.
    	return (ReplacementStreamDefinition) toObject(new ReplacementStreamDefinition());
    }

    /**
     * Return the relevant type name produced.
     */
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
