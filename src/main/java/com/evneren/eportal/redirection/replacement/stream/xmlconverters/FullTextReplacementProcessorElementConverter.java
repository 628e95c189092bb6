package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.replacement.stream.FullTextReplacementProcessorElement;

/*************************************************************************************************************************
 * <STRONG>FileName: </STRONG>FullTextReplacementProcessorElementConverter.java<BR>
 * Description<BR>
 * This is the conversion for the objects of the FullTextReplacementProcessorElement class.
 ************************************************************************************************************************/
public class FullTextReplacementProcessorElementConverter extends TextReplacementProcessorElementConverter {
  /**************************
   * Constants
   **************************/
  private static final String TYPE_NAME;

  static {
    // The fully qualified class name of the element this converter builds.
    TYPE_NAME = FullTextReplacementProcessorElement.class.getName();
  }

  /**************************
   * Methods
   **************************/

  /***************************************************************************
   * <STRONG>setAttributeByClass</STRONG><BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>name)</EM></DT>
   * <DD><EM>String: </EM>The name of the attribute.</DD>
   * <DT><EM>value)</EM></DT>
   * <DD><EM>Object: </EM>The value of the attribute.</DD>
   * <DT><EM>element)</EM></DT>
   * <DD><EM>FullTextReplacementProcessorElement: </EM>The element to set the attribute on.</DD>
   * </DL>
   * <BR>
   ***************************************************************************/
  public void setAttributeByClass(String name, Object value, FullTextReplacementProcessorElement element) throws ConversionException {
    // This element type adds no attributes of its own, so every name is handled by the text
    // replacement converter.
    super.setAttributeByClass(name, value, element);

    return;
  }

  /***************************************************************************
   * <STRONG>setAttribute</STRONG><BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>name)</EM></DT>
   * <DD><EM>String: </EM>The name of the attribute.</DD>
   * <DT><EM>value)</EM></DT>
   * <DD><EM>Object: </EM>The value of the attribute.</DD>
   * <DT><EM>output)</EM></DT>
   * <DD><EM>Object: </EM>The object to set the attribute on.</DD>
   * </DL>
   * <BR>
   ***************************************************************************/
  public void setAttribute(String name, Object value, Object output) throws ConversionException {
    // The cast picks the typed overload at compile time. Without it, the call would resolve to an
    // inherited overload.
    FullTextReplacementProcessorElement target = (FullTextReplacementProcessorElement) output;

    setAttributeByClass(name, value, target);

    return;
  }

  /*************************************************************************
   * <STRONG>toObject</STRONG>[Java Method Override]<BR>
   **************************************************************************/
  /**
   * Here we create a new instance of the FullTextReplacementProcessorElement to be converted.
   */
  public Object toObject() throws ConversionException {
    // A fresh element is handed to toObject(Object), so each conversion starts from a new
    // instance.
    return (FullTextReplacementProcessorElement) toObject(new FullTextReplacementProcessorElement());
  }

  /*************************************************************************
   * <STRONG>producesType</STRONG>[Java Method Override]<BR>
   **************************************************************************/
  /**
   * Returns the name of the class this converter produces.
   */
  public String producesType() {
    // Returns the fully qualified class name, the same value as
    // FullTextReplacementProcessorElement.class.getName().
    return TYPE_NAME;
  }

}
