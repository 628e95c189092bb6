package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.replacement.stream.PlainTextReplacementProcessorElement;

/*************************************************************************************************************************
 * <STRONG>FileName: </STRONG>PlainTextReplacementProcessorElementConverter.java<BR>
 * Description<BR>
 * This is the conversion for the objects of the PlainTextReplacementProcessorElement class.
 ************************************************************************************************************************/
public class PlainTextReplacementProcessorElementConverter extends TextReplacementProcessorElementConverter {
  /**************************
   * Constants
   **************************/
  private static final String TYPE_NAME;

  static {
    // The fully qualified class name of the element this converter builds.
    TYPE_NAME = PlainTextReplacementProcessorElement.class.getName();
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
   * <DD><EM>PlainTextReplacementProcessorElement: </EM>The element to set the attribute on.</DD>
   * </DL>
   * <BR>
   ***************************************************************************/
  public void setAttributeByClass(String name, Object value, PlainTextReplacementProcessorElement element) throws ConversionException {
    // This element type adds no attributes of its own, so every name goes to the text replacement
    // converter.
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
    // The cast picks the typed overload at compile time. A target of another type throws
    // ClassCastException.
    PlainTextReplacementProcessorElement target = (PlainTextReplacementProcessorElement) output;

    setAttributeByClass(name, value, target);

    return;
  }

  /*************************************************************************
   * <STRONG>toObject</STRONG>[Java Method Override]<BR>
   **************************************************************************/
  /**
   * Here we create a new instance of the PlainTextReplacementProcessorElement class to be used in the application of the attributes defined.
   */
  public Object toObject() throws ConversionException {
    // A fresh element is handed to toObject(Object), so each conversion starts from a new
    // instance.
    return (PlainTextReplacementProcessorElement) toObject(new PlainTextReplacementProcessorElement());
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
