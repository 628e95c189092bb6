package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 * XML Converter class to externalize the detailed instruction action class
 */
public class DetailedInstructionsConverter extends XMLConverterNode {

  // This is the class-type when talking to the converter engine
  private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.DetailedInstructions";

  // XML Tag Definition
  private static final String TITLE = "title";
  /**
   * Instruction text uses the same "stringValue" tag that FileAppendActionConverter uses for its
   * text.
   */
  private static final String INSTRUCTIONS = "stringValue";

  public String producesType() {
    return CLASS_TYPE;
  } //producesType

  /**
   * Set the title or append instruction text on the target.
   * @param attributeName
   * @param attributeValue
   * @param target
   */
  public void setAttribute(String attributeName, Object attributeValue,
      DetailedInstructionAction target) {
    // Attribute names are compared case-insensitively, and unrecognised names are ignored.
    if (attributeName.equalsIgnoreCase(TITLE)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.DetailedInstructionsConverter:  Found "
              + TITLE);
      target.setTitle((String) attributeValue);
    } else if (attributeName.equalsIgnoreCase(INSTRUCTIONS)) {
      PIWriter.debug(
      "com.evneren.eportal.packageinstaller.DetailedInstructionsConverter:  Found "
          + INSTRUCTIONS);
      // Repeated stringValue attributes are concatenated in order rather than replaced.
      target.addInstructions((String) attributeValue);
    }
  } //setAttribute

  public void setAttribute(String attributeName, Object attributeValue,
      Object target) {
    // Bridges the engine's untyped call. A target of another type raises ClassCastException.
    setAttribute(attributeName, attributeValue, (DetailedInstructionAction) target);
  } //setAttribute
  
  public Object toObject() throws ConversionException {
    return (DetailedInstructionAction) toObject(new DetailedInstructionAction());
  } //toObject
} //DetailedInstructionsConverter
