package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.TextBlockDefinition;

/**
 * Implementation of XmlConverter to drive on-the-fly object creation of {@link TextBlockDefinition}s.
 *  see AuthenticationFootprintConverter documentation for a discussion of the
 * default xml serialization format for TextBlockDefinition objects.
 */
public class TextBlockDefinitionConverter extends ReplacementObjectDefinitionConverter {
  /**
   * Same name as the character-data attribute in SubstitutionCommandDefinitionConverter.
   */
  private static final String ATT_TEXTBLOCK = "stringValue";
  private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.TextBlockDefinition";

  /**
   * Set attributes on TextBlockDefinition object.
   */
  public void setAttributeByClass(String att, Object obj,
      TextBlockDefinition textDef) throws ConversionException {
    // Base-class attributes are applied first for every name.
    super.setAttributeByClass(att, obj, textDef);
    // Matched ignoring case, and the text is passed on unparsed. Any other name gets only the base
    // handling.
    if (att.equalsIgnoreCase(ATT_TEXTBLOCK))
      textDef.setTextBlock((String) obj);
  }

  /**
   *  @see com.evneren.eportal.loginproxy.xml.XmlConverter#setAttribute(java.lang.String,
   *      java.lang.Object, java.lang.Object)
   */
  public void setAttribute(String attName, Object val, Object o)
      throws ConversionException {
    TextBlockDefinition replObjDef = (TextBlockDefinition) o;
    setAttributeByClass(attName, val, replObjDef);
  }

  /**
   * Override to ensure that an {@link TextBlockDefinition} object is returned. 
   */
  public Object toObject() throws ConversionException {
    // A fresh instance is created on each call and filled by the generic toObject.
    TextBlockDefinition preDef = new TextBlockDefinition();
    return (TextBlockDefinition) toObject(preDef);
  }

  /**
   * @see com.evneren.eportal.loginproxy.xml.XmlConverter#producesType()
   */
  public String producesType() {
    return TYPE_NAME;
  }
}
