package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.replacement.stream.RangeStreamProcessor;

/**
 * Base for range processors. It handles the matchStart and matchStop attributes and leaves every
 * other name to the buffering converter.
 */
public abstract class RangeStreamProcessorConverter extends BufferingStreamProcessorConverter {
    /**
     * The XML attribute name for the match start.
     */
    private static final String ATT_MATCHSTART = "matchStart";

    /**
     * The XML attribute name for the match stop.
     */
    private static final String ATT_MATCHSTOP  = "matchStop";

    /**
     * Set the attribute by the specific class.
     * 
     * @param name
     *            parameter name to set
     * @param value
     *            the new value for the parameter
     * @param destination
     *            the specific object to which that value applies.
     */
    public void setAttributeByClass(String name, Object value,
            RangeStreamProcessor destination) throws ConversionException {
        // The superclass sees every name first, including matchStart and matchStop.
        super.setAttributeByClass(name, value, destination);

        // Names match ignoring case, so "MATCHSTART" also sets the start range. A value that is
        // not a String throws ClassCastException.
        if (name.equalsIgnoreCase(ATT_MATCHSTART))
            destination.setStartRange((String) value);
        else if (name.equalsIgnoreCase(ATT_MATCHSTOP))
            destination.setStopRange((String) value);

    }

    /**
     * @param name
     *            The attribute name
     * @param value
     *            The attribute value
     * @param destination
     *            The object to set the attribute on.
     */
    public void setAttribute(String name, Object value, Object destination)
            throws ConversionException {

        // A destination of any other type fails with ClassCastException before any attribute is
        // set.
        setAttributeByClass(name, value, (RangeStreamProcessor) destination);
    }

}
