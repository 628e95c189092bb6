package com.evneren.eportal.packageinstaller;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;

/**
 * XML Converter class to externalize the default pair class
 */
public class DefaultPairConverter extends XMLConverterNode {

  // This is the class-type when talking to the converter engine
  private static final String CLASS_TYPE = "com.evneren.eportal.packageinstaller.VariableReplacementData";

  // XML Tag Definition
  private static final String VARIABLE_NAME = "variableName";
  private static final String VARIABLE_VALUE = "variableValue";

  /**
   * Reported to the converter engine as the type this node builds.
   */
  public String producesType() {
    return CLASS_TYPE;
  } //producesType

  /**
   * Set a name or value attribute on the target.
   * @param attributeName
   * @param attributeValue
   * @param target
   */
  public void setAttribute(String attributeName, Object attributeValue,
      VariableReplacementData target) {
    // Attribute names are compared case-insensitively, and unrecognised names are ignored.
    if (attributeName.equalsIgnoreCase(VARIABLE_NAME)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.DefaultValueConverter:  Found "
              + VARIABLE_NAME);
      target.setName((String) attributeValue);
    } else if (attributeName.equalsIgnoreCase(VARIABLE_VALUE)) {
      PIWriter.debug(
          "com.evneren.eportal.packageinstaller.DefaultValueConverter:  Found "
              + VARIABLE_VALUE);
      // The XML value is stored through setDefaultValue, not as the current value.
      target.setDefaultValue((String) attributeValue);
    }
  }

  public void setAttribute(String attributeName, Object attributeValue,
      Object target) {
    // Bridges the engine's untyped call. A target of any other type raises ClassCastException.
    setAttribute(attributeName, attributeValue, (VariableReplacementData) target);
  }

  public Object toObject() throws ConversionException {
    // Fills a fresh VariableReplacementData for each pair element.
    return (VariableReplacementData) toObject(new VariableReplacementData());
  }
} //DefaultPairConverter
