/*
 * Maps XML attribute name/value pairs onto a FileMoveAction. The Object overload of setAttribute
 * casts the target and calls the typed overload. The typed overload recognises destinationDir and
 * moveType regardless of case and ignores other names. toObject passes a new FileMoveAction to the
 * inherited toObject overload and returns the result.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 *
 * Converter that fills FileMoveAction objects from XML attributes.
 *
 */
public class FileMoveActionConverter extends XMLConverterNode {

    /******************************************************************************
     * CLASS FINAL CONSTANTS                                                      *
     *****************************************************************************/
    
    private static final String TYPE                  = "moveType";
    private static final String DESTINATION_FILE      = "destinationDir";
    private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.FileMoveAction";

    public FileMoveActionConverter() {
    }

    public String producesType() {
        return FileMoveActionConverter.CLASS_TYPE;
    }


    public void setAttribute(String _attr_name, Object _value, FileMoveAction _file_prepend_obj)
    {
        if(_attr_name.equalsIgnoreCase(FileMoveActionConverter.DESTINATION_FILE)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FileMoveActionConverter:  Found destinationDir");
            String dest_file_loc = (String)_value;
            // setDestinationDirectory converts the path with MakePathAbsolute immediately, so the
            // stored File is the resolved destination rather than the raw attribute text.
            _file_prepend_obj.setDestinationDirectory(dest_file_loc);
        }
        else if(_attr_name.equalsIgnoreCase(FileMoveActionConverter.TYPE)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FileMoveActionConverter:  Found moveType");
            String type = (String)_value;
            // FileMoveAction.DoAction acts only on "move" or "copy", compared ignoring case; any
            // other string is kept but moves or copies nothing.
            _file_prepend_obj.setType(type);
        }
    }

    public void setAttribute(String _attr_name, Object _value, Object _file_prepend_obj) {
        setAttribute(_attr_name, _value, (FileMoveAction)_file_prepend_obj);
    }
    
    public Object toObject() throws ConversionException {
        return (FileMoveAction)toObject(new FileMoveAction());
    }
    
}
