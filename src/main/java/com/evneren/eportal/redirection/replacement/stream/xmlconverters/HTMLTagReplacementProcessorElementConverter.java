package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.replacement.stream.HTMLTagReplacementProcessorElement;

/*************************************************************************************************************************
 * <STRONG>FileName: </STRONG>HTMLTagReplacementProcessorElementConverter.java<BR>
 * Description<BR>
 * This is the conversion for the objects of the HTMLTagReplacementProcessorElement class.
 ************************************************************************************************************************/
public class HTMLTagReplacementProcessorElementConverter extends RegexpReplacementProcessorElementConverter {
  /**************************
   * Constants
   **************************/

  /* The names of the XML attributes. */
  private static final String ATT_TAG = "tag";

  /**
   * These names are compared case-sensitively, so "Tag" or "Attribute" are not recognised here.
   */
  private static final String ATT_ATTRIBUTE = "attribute";

  private static final String TYPE_NAME;

  static {
    TYPE_NAME = HTMLTagReplacementProcessorElement.class.getName();
  }

  /**************************
   * Methods
   **************************/
  /*************************************************************************
   * <STRONG>setAttributeByClass</STRONG>[Java Method Override]<BR>
   * This method has the following parameters:<BR>
   **************************************************************************/
  /**
   * <DL>
   * <DT><EM>name)</EM></DT>
   * <DD><EM>String: </EM>The name of the attributes to be set.</DD>
   * <DT><EM>value)</EM></DT>
   * <DD><EM>Object: </EM>The value of the attributes to be set.</DD>
   * <DT><EM>element)</EM></DT>
   * <DD><EM>HTMLTagReplacementProcessorElement: </EM>The object that is having the attributes set.</DD>
   * </DL>
   * <BR>
   * Here we pass the attribute to the parent converter and then set the tag and attribute to find on the element.
   */
  public void setAttributeByClass(String name, Object value, HTMLTagReplacementProcessorElement element) throws ConversionException {
    // The regexp converter handles every name first. tag and attribute are applied after it, on
    // top of whatever it set.
    super.setAttributeByClass(name, value, element);

    if (name.equals(ATT_TAG)) {
      // The value must be a String, otherwise this cast throws ClassCastException.
      element.setFindTag((String) value);
      return;
    }

    // Names other than tag and attribute fall through, leaving only what the parent converter
    // applied.
    if (name.equals(ATT_ATTRIBUTE)) {
      element.setFindAttribute((String) value);
      return;
    }
  }

  /*************************************************************************
   * <STRONG>setAttribute</STRONG>[Java Method Override]<BR>
   **************************************************************************/
  /**
   * Casts the output to an HTMLTagReplacementProcessorElement and sets the attribute on it.
   */
  public void setAttribute(String name, Object value, Object output) throws ConversionException {
    // The cast picks the HTMLTagReplacementProcessorElement overload. Java chooses overloads by
    // static type, so passing Object would skip the tag handling.
    HTMLTagReplacementProcessorElement target = (HTMLTagReplacementProcessorElement) output;

    setAttributeByClass(name, value, target);

    return;
  }

  /*************************************************************************
   * <STRONG>toObject</STRONG>[Java Method Override]<BR>
   **************************************************************************/
  /**
   * Here we create a new instance of the HTMLTagReplacementProcessorElement to be used in the setting of attributes.
   */
  public Object toObject() throws ConversionException {
    // A fresh element is handed to toObject(Object), so each conversion starts from a new
    // instance.
    return (HTMLTagReplacementProcessorElement) toObject(new HTMLTagReplacementProcessorElement());
  }

  /*************************************************************************
   * <STRONG>producesType</STRONG>[Java Method Override]<BR>
   **************************************************************************/
  /**
   * Returns the name of the class this converter produces.
   */
  public String producesType() {
    // Returns the fully qualified class name held in TYPE_NAME.
    return TYPE_NAME;
  }

}
