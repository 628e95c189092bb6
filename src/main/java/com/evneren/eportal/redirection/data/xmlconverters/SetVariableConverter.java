package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.SetVariable;

// The default xml serialization format is as follows:
// <set name="amznremail" scope="session"
// default="browsertratracking.<[app:user_name]>.amznremail" force="true"
// readOnly="true"/>

/**
 * Implementation of XmlConverter to drive on-the-fly object creation of {@link SetVariable}s.
 * See AuthenticationFootprintConverter documentation for a discussion of the
 * default xml serialization format.
 */
public class SetVariableConverter extends ReplacementObjectDefinitionConverter {
  private static final String ATT_FORCE = "force";
  private static final String ATT_READONLY = "readOnly";
  private static final String ATT_PROTECTED = "protected";
  private static final String ATT_DEFAULT = "default";
  private static final String ATT_SCOPE = "scope";
  private static final String ATT_NAME = "name";
  private static final String ATT_REPLACEVALUE = "replaceValue";
  private static final String ATT_FINDVALUE = "findValue";
  /**
   * Matches the fully qualified name of the class toObject builds; keep the two in step when
   * renaming.
   */
  private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.SetVariable";

  /**
   * Set attributes on SetVariable object.
   */
  public void setAttributeByClass(String att, Object obj, SetVariable setVar)
      throws ConversionException {
    // Base-class attributes are applied first for every name; the checks below only add the
    // SetVariable ones.
    super.setAttributeByClass(att, obj, setVar);
    // Names match ignoring case, and an unrecognised name gets only the base handling. protected,
    // readOnly and force go through Boolean.valueOf, so only "true" in any case gives true; "yes",
    // "1" or null give false.
    if (att.equalsIgnoreCase(ATT_FINDVALUE))
      setVar.setFindValue((String) obj);
    else if (att.equalsIgnoreCase(ATT_REPLACEVALUE))
      setVar.setReplaceValue((String) obj);
    else if (att.equalsIgnoreCase(ATT_NAME))
      setVar.setName((String) obj);
    else if (att.equalsIgnoreCase(ATT_SCOPE))
      setVar.setScope((String) obj);
    else if (att.equalsIgnoreCase(ATT_DEFAULT))
      setVar.setDefaultValue((String) obj);
    else if (att.equalsIgnoreCase(ATT_PROTECTED))
      setVar.setProtected(Boolean.valueOf((String) obj).booleanValue());
    else if (att.equalsIgnoreCase(ATT_READONLY))
      setVar.setReadOnly(Boolean.valueOf((String) obj).booleanValue());
    else if (att.equalsIgnoreCase(ATT_FORCE))
      setVar.setForce(Boolean.valueOf((String) obj).booleanValue());
  }

  /**
   *  @see com.evneren.eportal.loginproxy.xml.XmlConverter#setAttribute(java.lang.String,
   *      java.lang.Object, java.lang.Object)
   */
  public void setAttribute(String attName, Object val, Object o)
      throws ConversionException {
    // Throws ClassCastException for any other target type.
    SetVariable repObjDef = (SetVariable) o;
    setAttributeByClass(attName, val, repObjDef);
  }

  /**
   * Override to ensure that an {@link SetVariable} object is returned. 
   */
  public Object toObject() throws ConversionException {
    // A fresh SetVariable is created on each call and filled by the generic toObject.
    SetVariable preDef = new SetVariable();
    return (SetVariable) toObject(preDef);
  }

  /**
   * @see com.evneren.eportal.loginproxy.xml.XmlConverter#producesType()
   */
  public String producesType() {
    return TYPE_NAME;
  }
}
