package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 * This class is responsible for converting configuration information for
 * a Jar extractor class instance
 * to an actual JarExtractor instance.
 *
 */
public class JarExtractorConverter extends XMLConverterNode {
    /**
     * Despite the constant's name, this tag sets the extraction directory, not the jar file name.
     */
    private static final String FILENAME = "destinationDir";
    private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.JarExtractor";

/**
 * Returns the class name of the produced type.
 */
    public String producesType() {
        return CLASS_TYPE;
    }

/**
 * This routine will handle the tags for the extractor.
 *
 * @param tag the Xml tag we are expecting
 * @param value the value that was included between the tags.
 * @param returnObj the returned object, JarExtractor.
 */
    public void setAttribute(String tag, Object value, JarExtractor returnObj) {
        // Matched regardless of case. Any other tag is silently ignored.
        if (tag.equalsIgnoreCase(FILENAME)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.JarExtractorConverter:  Found " + FILENAME);
            returnObj.setExtractionBase((String) value);
        }
    }

/**
 * This routine will cast the object to a JarExtractor and handle the tag.
 *
 * @param tag the Xml tag we are expecting
 * @param value the value that was included between the tags.
 * @param returnObj the returned object, JarExtractor.
 */
    public void setAttribute(String tag, Object value, Object returnObj) {
        // Any object that is not a JarExtractor throws ClassCastException.
        setAttribute(tag, value, (JarExtractor) returnObj);
    }

/**
 * This routine will convert the Xml elements into an JarExtractor object.
 *
 */
    public Object toObject() throws ConversionException {
        // Starts from an empty extraction base, so the portal home is used unless a destinationDir
        // tag is present.
        return (JarExtractor) toObject(new JarExtractor());
    }
}
