/*
 * Builds SetBehavior objects from XML attributes. toObject hands an empty SetBehavior to the
 * inherited toObject(Object). setAttribute casts its target and forwards each attribute name and
 * value to setAttributeByClass. That method lets the superclass handle the name first, then maps
 * six behavior attributes onto SetBehavior setters, matching names case-insensitively.
 */
package com.evneren.eportal.redirection.data.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.data.SetBehavior;

/**
 * Implementation of XmlConverter to drive on-the-fly object creation of {@link SetBehavior}s.
 * see AuthenticationFootprintConverter documentation for a discussion of the
 * default xml serialization format.
 */
public class SetBehaviorConverter extends ReplacementObjectDefinitionConverter {
  private static final String ATT_VIAPROXY = "viaProxy";
  private static final String ATT_DOLOCAL302 = "doLocal302";
  private static final String ATT_USECOOKIE = "useCookie";
  private static final String ATT_USEDIRECT = "useDirect";
  private static final String ATT_USE301 = "use301Redirect";
  private static final String ATT_USEJS = "useJsRedirect";
  private static final String TYPE_NAME = "com.evneren.eportal.redirection.data.SetBehavior";

  /**
   * Set attributes on SetBehavior object.
   */
  public void setAttributeByClass(String att, Object obj, SetBehavior setBehavior)
      throws ConversionException {
    // Runs for every attribute before the local chain, so a name that matches none of the six
    // constants is left to the superclass alone.
    super.setAttributeByClass(att, obj, setBehavior);
    // Each name triggers at most one setter, and the value is cast to String and passed on
    // unparsed, so a non-String value throws ClassCastException.
    if (att.equalsIgnoreCase(ATT_USEJS))
      setBehavior.setJsRedirectFlag((String) obj);
    else if (att.equalsIgnoreCase(ATT_USE301))
      setBehavior.set301RedirectFlag((String) obj);
    else if (att.equalsIgnoreCase(ATT_USEDIRECT))
      setBehavior.setDirectFlag((String) obj);
    else if (att.equalsIgnoreCase(ATT_USECOOKIE))
      setBehavior.setCookieFlag((String) obj);
    else if (att.equalsIgnoreCase(ATT_DOLOCAL302))
      setBehavior.setLocal302RedirectFlag((String) obj);
    else if (att.equalsIgnoreCase(ATT_VIAPROXY))
      setBehavior.setProxyConnect((String) obj);
  }

  /**
   *  @see com.evneren.eportal.loginproxy.xml.XmlConverter#setAttribute(java.lang.String,
   *      java.lang.Object, java.lang.Object)
   */
  public void setAttribute(String attName, Object val, Object o)
      throws ConversionException {
    // A target of any other type fails here with ClassCastException.
    SetBehavior replObjDef = (SetBehavior) o;
    setAttributeByClass(attName, val, replObjDef);
  }

  /**
   * Override to ensure that an {@link SetBehavior} is returned. 
   */
  public Object toObject() throws ConversionException {
    SetBehavior preDef = new SetBehavior();
    // The cast makes a result that is not a SetBehavior fail here instead of reaching callers.
    return (SetBehavior) toObject(preDef);
  }

  /**
   * @see com.evneren.eportal.loginproxy.xml.XmlConverter#producesType()
   */
  public String producesType() {
    return TYPE_NAME;
  }
}
