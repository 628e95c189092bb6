package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.replacement.stream.PlainTextRangeStreamProcessor;

/**************************************************************************************************************************
 * <STRONG>FileName: </STRONG>PlainTextRangeStreamProcessorConverter.java<BR>
 * Description<BR>
 * This class is for the conversion of the replacement objects from the XML into PlainTextRangeStreamProcessor objects.
 * The produced class name is available via the class constant, TYPE_NAME.
 * @see <A HREF="com.evneren.eportal.redirection.replacement.stream.PlainTextRangeStreamProcessor.html">PlainTextRangeStreamProcessor</A>
 * @see <A HREF="com.evneren.eportal.redirection.replacement.stream.xmlconverters.RangeStreamProcessorConverter.html">RangeStreamProcessorConverter</A>
 **************************************************************************************************************************/
public class PlainTextRangeStreamProcessorConverter extends RangeStreamProcessorConverter {
  /**************************
   * Constants
   **************************/
  private static final String TYPE_NAME;

  static {
    // The fully qualified class name of the processor this converter builds.
    TYPE_NAME = PlainTextRangeStreamProcessor.class.getName();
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
   * <DT><EM>processor)</EM></DT>
   * <DD><EM>PlainTextRangeStreamProcessor: </EM>The processor to set the attribute on.</DD>
   * </DL>
   * <BR>
   ***************************************************************************/
  public void setAttributeByClass(String name, Object value, PlainTextRangeStreamProcessor processor) throws ConversionException {
    // This processor type adds no attributes of its own, so every name goes to the range
    // converter.
    super.setAttributeByClass(name, value, processor);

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
    PlainTextRangeStreamProcessor target = (PlainTextRangeStreamProcessor) output;

    setAttributeByClass(name, value, target);

    return;
  }

  /*************************************************************************
   * <STRONG>toObject</STRONG>[Java Method Override]<BR>
   **************************************************************************/
  /**
   * Here we create a new instance of the PlainTextRangeStreamProcessor class to be used in the application of the attributes defined.
   */
  public Object toObject() throws ConversionException {
    // A fresh processor is handed to toObject(Object), so each conversion starts from a new
    // instance.
    return (PlainTextRangeStreamProcessor) toObject(new PlainTextRangeStreamProcessor());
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
