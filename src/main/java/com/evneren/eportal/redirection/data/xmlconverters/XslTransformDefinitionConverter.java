/*
 * Builds XslTransformDefinition objects from XML attributes. toObject passes an empty
 * XslTransformDefinition to the inherited toObject(Object), and setAttribute casts its target and
 * forwards to setAttributeByClass. That method defers to the superclass first, then maps three
 * attribute names case-insensitively onto the location, location type and content type setters.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.XslTransformDefinition;

/**
 * Implementation of Xml converter for handling the parsing of
 * a {@link com.evneren.eportal.redirection.data.XslTransformDefinition} object.
 * xsl transform format is specified in the {@link com.evneren.eportal.redirection.data.XslTransformDefinition} class documentation.
 * {@link com.evneren.eportal.redirection.data.XslTransformDefinition}
 */
public class XslTransformDefinitionConverter extends ReplacementObjectDefinitionConverter
{   
  private static final String OUTPUT_CONTENT_TYPE = "outputContentType";
  /**
   * The XML name transformType feeds setXslLocationType rather than any transform setter, so the
   * constant is named after the setter and not the attribute.
   */
  private static final String XSL_LOCATION_TYPE = "transformType";
  private static final String XSL_LOCATION = "xslTransformLocation";
  private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.XslTransformDefinition"; 
  
   protected void setAttributeByClass(String name,
    Object val, XslTransformDefinition xformDef) throws ConversionException {
     super.setAttributeByClass(name, val, xformDef);
     if (name.equalsIgnoreCase(XSL_LOCATION)) {
       xformDef.setXslLocation((String)val);
     } else if (name.equalsIgnoreCase(XSL_LOCATION_TYPE)) {
       xformDef.setXslLocationType((String)val);
     } else if (name.equalsIgnoreCase(OUTPUT_CONTENT_TYPE)) {
       // Values are cast to String without conversion, so a non-String value throws
       // ClassCastException. Unmatched names are left to the superclass call above.
       xformDef.setContentType((String)val);
     }
   }

  protected void setAttribute(String name, Object val, Object o)
    throws ConversionException {
    XslTransformDefinition xformDef = (XslTransformDefinition)o;
    setAttributeByClass(name, val, xformDef);
  }

  public Object toObject() throws ConversionException {
    XslTransformDefinition xformDef = new XslTransformDefinition();
    return (XslTransformDefinition) toObject(xformDef);
  }

  public String producesType() {
    return TYPE_NAME;
  }
 
}
