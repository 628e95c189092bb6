/*
 * Builds RegexpRangeStreamProcessor objects from XML attributes. setAttribute casts the target and
 * passes each name/value pair up the converter chain, where RangeStreamProcessorConverter maps
 * matchStart and matchStop onto the processor's range without regard to case. toObject hands a
 * new, empty processor to the inherited toObject, and producesType reports the class name resolved
 * once at class initialisation.
 */
package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.replacement.stream.RegexpRangeStreamProcessor;

/**
 * Regexp range converter.
 * 
 */
public class RegexpRangeStreamProcessorConverter extends
        RangeStreamProcessorConverter {
    
    /**
     * The type name.
     */
    private final static String TYPE_NAME = loadClass(
            "com.evneren.eportal.redirection.replacement.stream.RegexpRangeStreamProcessor")
            .getName();

    /**
     * Adds no attribute names of its own, so every name is handled by the superclasses.
     */
    public void setAttributeByClass(String name, Object value,
            RegexpRangeStreamProcessor destination) throws ConversionException {
        super.setAttributeByClass(name, value, destination);

    }

    /**
     * Set an attribute on the object.
     */
    public void setAttribute(String name, Object value, Object destination)
            throws ConversionException {

        // The cast makes Java pick this class's overload as the most specific one; a destination
        // of any other type throws ClassCastException.
        setAttributeByClass(name, value, (RegexpRangeStreamProcessor) destination);
    }

    public Object toObject() throws ConversionException {
        return (RegexpRangeStreamProcessor) toObject(new RegexpRangeStreamProcessor());
    }

    public java.lang.String producesType() {
        return TYPE_NAME;
    }

    /**
     * Loads the named class, turning a ClassNotFoundException into a
     * NoClassDefFoundError.
     */
    static Class loadClass(String className) throws NoClassDefFoundError {
        // If the class is absent, the static TYPE_NAME initialiser throws and this converter class
        // cannot be initialised.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
