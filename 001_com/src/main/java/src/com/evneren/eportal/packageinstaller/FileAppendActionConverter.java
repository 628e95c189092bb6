package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 * XML Converter class to externalize the file append action class
 */
public class FileAppendActionConverter extends XMLConverterNode {

  // This is the class-type when talking to the converter engine
  private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.FileAppendAction";

  // XML Tag Definition
  private static final String FAA_DELTA = "delta";
  private static final String FAA_STRINGDATA = "stringValue";

  public String producesType() {
    return CLASS_TYPE;
  } //producesType

  /**
   * Set the delta or append text on the target.
   * @param attributeName
   * @param attributeValue
   * @param target
   */
  public void setAttribute(String attributeName, Object attributeValue,
      FileAppendAction target) {
    // Attribute names are compared case-insensitively, and unrecognised names are ignored.
    if (attributeName.equalsIgnoreCase(FAA_DELTA)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.FileAppendActionConverter:  Found "
              + FAA_DELTA);
      // Non-integer text throws NumberFormatException, which is not caught here.
      target.setDelta(Integer.parseInt((String) attributeValue));
    } else if (attributeName.equalsIgnoreCase(FAA_STRINGDATA)) {
      PIWriter
          .debug("com.evneren.eportal.packageinstaller.FileAppendActionConverter:  Found "
                  + FAA_STRINGDATA);
      // Several stringValue attributes are concatenated in order.
      target.addToAppendText((String) attributeValue);
    }
  } //setAttribute

  public void setAttribute(String attributeName, Object attributeValue,
      Object target) {
    // Bridges the engine's untyped call. A target of another type raises ClassCastException.
    setAttribute(attributeName, attributeValue, (FileAppendAction) target);
  } //setAttribute

  public Object toObject() throws ConversionException {
    return (FileAppendAction) toObject(new FileAppendAction());
  } //toObject
} //FileAppendActionConverter
