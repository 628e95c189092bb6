/*
 * Maps XML attribute name/value pairs onto a FinishMessageAction. The Object overload of
 * setAttribute casts the target and calls the typed overload. The typed overload matches title,
 * LoadXMLFile and finalOption ignoring case and ignores any other name. toObject gives a new
 * FinishMessageAction, whose file list starts empty, to the inherited toObject overload and
 * returns the result.
 */
package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

public class FinishMessageConverter extends XMLConverterNode {
    
    /******************************************************************************
     * CLASS FINAL CONSTANTS                                                      *
     *****************************************************************************/
    
    private static final String FINALOPTION = "finalOption";
    private static final String LOADXMLFILE = "LoadXMLFile";
    private static final String TITLE = "title";

    private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.FinishMessage";
        
    public FinishMessageConverter() {
    }

    public String producesType() {
        return FinishMessageConverter.CLASS_TYPE;
    }

    public void setAttribute(String _attr_name, Object _value, FinishMessageAction _done_message_obj) {
        if(_attr_name.equalsIgnoreCase(FinishMessageConverter.TITLE)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FinishMessageConverter:  Found title");
            // The value must be a String; any other type fails this cast with ClassCastException.
            String title = (String)_value;
            
            _done_message_obj.setTitle(title);
        }
        else if(_attr_name.equalsIgnoreCase(FinishMessageConverter.LOADXMLFILE)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FinishMessageConverter:  Found LoadXMLFile");
            String xmlfile = (String)_value;
            
            // Each LoadXMLFile attribute adds one File to the action's list, so the files load in
            // the order their attributes arrive.
            _done_message_obj.setXmlFileList(xmlfile);
        }
        else if(_attr_name.equalsIgnoreCase(FinishMessageConverter.FINALOPTION)) {
            PIWriter.debug("com.evneren.eportal.packageinstaller.FinishMessageConverter:  Found finalOption");
            String finaloption = (String)_value;
            
            // Boolean.valueOf gives true only for "true" in any letter case; other text and null
            // give false.
            Boolean final_option = Boolean.valueOf(finaloption);
            
            _done_message_obj.setFinalOption(final_option.booleanValue());
        }
    }

    public void setAttribute(String _attr_name, Object _value, Object _done_message_obj) {
        setAttribute(_attr_name, _value, (FinishMessageAction)_done_message_obj);
    }
    
    public Object toObject() throws ConversionException {
        return (FinishMessageAction)toObject(new FinishMessageAction());
    }    
}
