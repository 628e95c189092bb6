/*
 * Maps XML attribute name/value pairs onto a FilePrependAction. The Object overload of
 * setAttribute casts the target and calls the typed overload. The typed overload matches "delta"
 * and "stringValue" ignoring case and skips any other name. toObject passes a new
 * FilePrependAction, whose prepend text starts empty, to the inherited toObject overload and
 * returns the result.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 *
 * Converter that fills FilePrependAction objects from XML attributes.
 *
 */
public class FilePrependActionConverter extends XMLConverterNode {

    /******************************************************************************
     * CLASS FINAL CONSTANTS                                                      *
     *****************************************************************************/
    
    private static final String PREPEND_TEXT                  = "stringValue";
    private static final String DELTA                         = "delta";
    private static final String CLASS_TYPE = "FilePrependAction";

    public FilePrependActionConverter() {
    }

    public String producesType() {
        return FilePrependActionConverter.CLASS_TYPE;
    }


    public void setAttribute(String _attr_name, Object _value, FilePrependAction _file_prepend_obj)
    {
        if(_attr_name.equalsIgnoreCase(FilePrependActionConverter.DELTA)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FilePrependActionConverter:  Found delta");
            // A value such as "2" makes DoAction insert the text as the third line. A delta larger
            // than the file's line count falls back to 0, the top of the file. Non-numeric text
            // throws NumberFormatException at the parse below.
            String delta_value = (String)_value;
            // Try conversion from string to int
            _file_prepend_obj.setDelta(Integer.parseInt(delta_value));
        }
        else if(_attr_name.equalsIgnoreCase(FilePrependActionConverter.PREPEND_TEXT)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FilePrependActionConverter:  Found stringValue");
            String prepend_text = (String)_value;
            // setPrependText appends to the existing StringBuffer, so several stringValue
            // attributes are joined into one block rather than replacing each other.
            _file_prepend_obj.setPrependText(prepend_text);
        }
    }

    public void setAttribute(String _attr_name, Object _value, Object _file_prepend_obj) {
        setAttribute(_attr_name, _value, (FilePrependAction)_file_prepend_obj);
    }
    
    public Object toObject() throws ConversionException {
        return (FilePrependAction)toObject(new FilePrependAction());
    }
    
}
