/*
 * Builds XmlValidationDefinition objects from XML attributes in the same way as the sibling
 * converters. toObject supplies an empty instance to the inherited toObject(Object), and
 * setAttribute casts the target and delegates to setAttributeByClass. The mapping here routes two
 * attribute names to the DTD file setter and one to the input type.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.XmlValidationDefinition;

/**
 * Implementation of Xml converter for handling the parsing of
 * a {@link com.evneren.eportal.redirection.data.XmlValidationDefinition} object.
 *
  * <dtd filename="RuleFlipper.DTD" handler="RuleFlipper"/>
 * {@link com.evneren.eportal.redirection.data.XmlValidationDefinition}
 */
public class XmlValidationDefinitionConverter extends ReplacementObjectDefinitionConverter
{   
  private static final String XML_INPUT_TYPE = "inputtype";
  private static final String FILE_NAME = "filename";
  private static final String DTD_FILE_NAME = "dtdFileName";
  private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.XmlValidationDefinition"; 
  
   protected void setAttributeByClass(String name,
    Object val, XmlValidationDefinition xformDef) throws ConversionException {
     super.setAttributeByClass(name, val, xformDef);
     // filename and dtdFileName both reach the same setter, so the short form in the class example
     // and the longer name both work. If both are present, the setter is called once for each.
     if (name.equalsIgnoreCase(FILE_NAME) || name.equalsIgnoreCase(DTD_FILE_NAME)) {
       xformDef.setDtdFileName((String)val);
     } else if (name.equalsIgnoreCase(XML_INPUT_TYPE)) {
       xformDef.setXmlInputType((String)val);
     }
   }

  protected void setAttribute(String name, Object val, Object o)
    throws ConversionException {
    XmlValidationDefinition xformDef = (XmlValidationDefinition)o;
    setAttributeByClass(name, val, xformDef);
  }

  public Object toObject() throws ConversionException {
    XmlValidationDefinition xformDef = new XmlValidationDefinition();
    return (XmlValidationDefinition) toObject(xformDef);
  }

  public String producesType() {
    return TYPE_NAME;
  }
 
}
