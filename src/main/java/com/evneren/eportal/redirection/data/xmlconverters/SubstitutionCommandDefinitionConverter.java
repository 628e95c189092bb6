package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.SubstitutionCommandDefinition;

// <command handler="PolicyServerSoSrc">
// <![CDATA[CN=<%app%>/<%cookiename%>]]>
// </command>
/**
 * Implementation of XmlConverter to drive on-the-fly object creation of {@link SubstitutionCommandDefinition}s.
 * See AuthenticationFootprintConverter documentation for a discussion of the
 * default xml serialization format.
 */
public class SubstitutionCommandDefinitionConverter extends ReplacementObjectDefinitionConverter {
  private static final String ATT_COMMAND = "command";
  /**
   * Same name as the text-block attribute in TextBlockDefinitionConverter.
   */
  private static final String ATT_PCDATA = "stringValue";
  private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.SubstitutionCommandDefinition";

  /**
   * Set attributes on SubstitutionCommandDefinition object; both the character
   * data and the command attribute set the command.
   */
  public void setAttributeByClass(String att, Object obj,
      SubstitutionCommandDefinition subCmdDef) throws ConversionException {
    // Base-class attributes are applied first for every name.
    super.setAttributeByClass(att, obj, subCmdDef);
    // Character data and the command attribute both go to setCommand. If an element carries both,
    // the one delivered later is the last value passed.
    if (att.equalsIgnoreCase(ATT_PCDATA))
      subCmdDef.setCommand((String) obj);
    else if (att.equalsIgnoreCase(ATT_COMMAND))
      subCmdDef.setCommand((String) obj);
  }

  /**
   * @see com.evneren.eportal.loginproxy.xml.XmlConverter#setAttribute(java.lang.String,
   *      java.lang.Object, java.lang.Object)
   */
  public void setAttribute(String attName, Object val, Object o)
      throws ConversionException {
    // Throws ClassCastException for any other target type.
    SubstitutionCommandDefinition replObjDef = (SubstitutionCommandDefinition) o;
    setAttributeByClass(attName, val, replObjDef);
  }

  /**
   * Override to ensure that an {@link SubstitutionCommandDefinition} is returned. 
   */
  public Object toObject() throws ConversionException {
    // A fresh instance is created on each call and filled by the generic toObject.
    SubstitutionCommandDefinition preDef = new SubstitutionCommandDefinition();
    return (SubstitutionCommandDefinition) toObject(preDef);
  }

  /**
   * @see com.evneren.eportal.loginproxy.xml.XmlConverter#producesType()
   */
  public String producesType() {
    return TYPE_NAME;
  }
}
