/*
 * Maps XML attribute name/value pairs onto a FileAppendAction. The Object overload of setAttribute
 * casts the target and delegates to the typed overload. The typed overload compares the attribute
 * name, ignoring case, against "delta" and "stringValue" and calls the matching setter. toObject
 * hands a new FileAppendAction to the inherited toObject overload and returns the filled-in
 * result.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 *
 * Converter that fills FileAppendAction objects from XML attributes.
 *
 */
public class FileAppendActionConverter extends XMLConverterNode {

    /******************************************************************************
     * CLASS FINAL CONSTANTS                                                      *
     *****************************************************************************/
    
    private static final String  FAA_STRINGDATA   = "stringValue";
    private static final String  FAA_DELTA        = "delta";
    
    private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.FileAppendAction";

    public FileAppendActionConverter() {
    }

    public String producesType() {
        return FileAppendActionConverter.CLASS_TYPE;
    }


    public void setAttribute(String _attr_name, Object _value, FileAppendAction _file_append_obj)
    {
        // Names other than the two constants fall through both branches and are ignored. The value
        // must be a String; any other type fails the cast with ClassCastException.
        if(_attr_name.equalsIgnoreCase(FileAppendActionConverter.FAA_DELTA)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FileAppendActionConverter:  Found delta");
            // Integer.parseInt below turns "3" into 3, but throws NumberFormatException for text
            // such as "abc" or for null, which aborts the conversion.
            String delta_value = (String)_value;
            // Try conversion from string to int
            _file_append_obj.setDelta(Integer.parseInt(delta_value));
        }
        else if(_attr_name.equalsIgnoreCase(FileAppendActionConverter.FAA_STRINGDATA)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FileAppendActionConverter:  Found stringValue");
            String append_text = (String)_value;
            _file_append_obj.addToAppendText(append_text);
        }
    }

    public void setAttribute(String _attr_name, Object _value, Object _file_append_obj) {
        // A target that is not a FileAppendAction fails this cast with ClassCastException before
        // any attribute is examined.
        setAttribute(_attr_name, _value, (FileAppendAction)_file_append_obj);
    }

    public Object toObject() throws ConversionException {
        return (FileAppendAction)toObject(new FileAppendAction());
    }
    
}
