package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.URLDefinition;

/**
 * Implementation of XmlConverter to drive on-the-fly object creation of {@link URLDefinition}s.
 * <br><br>
 * see AuthenticationFootprintConverter documentation for a discussion of the
 * default xml serialization format.
 */
public class URLDefinitionConverter extends ReplacementObjectDefinitionConverter {
  private static final String ATT_REPLACEVALUE = "replaceValue";
  private static final String ATT_FINDVALUE = "findValue";
  /**
   * The XML attribute is just "type", although it sets the match type.
   */
  private static final String ATT_MATCHTYPE = "type";
  private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.URLDefinition";

  /**
   * Set attributes on URLDefinition object.
   */
  public void setAttributeByClass(String att, Object obj, URLDefinition urlDef)
      throws ConversionException {
    // Base-class attributes are applied first for every name.
    super.setAttributeByClass(att, obj, urlDef);
    // Names match ignoring case, and values are passed as unparsed strings. Unknown names get only
    // the base handling, and a non-String value throws ClassCastException.
    if (att.equalsIgnoreCase(ATT_FINDVALUE)) {
      urlDef.setFindValue((String) obj);
    } else if (att.equalsIgnoreCase(ATT_REPLACEVALUE)) {
      urlDef.setReplaceValue((String) obj);
    } else if (att.equalsIgnoreCase(ATT_MATCHTYPE)) {
      urlDef.setMatchType((String) obj);
    }
  }

  /**
   * @see com.evneren.eportal.loginproxy.xml.XmlConverter#setAttribute(java.lang.String,
   *      java.lang.Object, java.lang.Object)
   */
  public void setAttribute(String attName, Object val, Object o)
      throws ConversionException {
    // Throws ClassCastException for any other target type.
    URLDefinition replObjDef = (URLDefinition) o;
    setAttributeByClass(attName, val, replObjDef);
  }

  /**
   * Override to ensure that an {@link URLDefinition} object is returned. 
   */
  public Object toObject() throws ConversionException {
    URLDefinition preDef = new URLDefinition();
    return (URLDefinition) toObject(preDef);
  }

  /**
   * @see com.evneren.eportal.loginproxy.xml.XmlConverter#producesType()
   */
  public String producesType() {
    return TYPE_NAME;
  }
}
