package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.redirection.replacement.stream.ExtractionStreamProcessor;

/**
 * Converter base for extraction stream processors; handles the match text attribute.<BR>
 */
public abstract class ExtractionStreamProcessorConverter extends BufferingStreamProcessorConverter {
  /**
   * This name is matched ignoring case, unlike the tag names in
   * HTMLTagReplacementProcessorElementConverter.
   */
  private static final String ATT_MATCHTEXT = "matchText";

  /*******************************************************************
   * <STRONG>setAttributeByClass</STRONG><BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>name)</EM></DT>
   * <DD><EM>String: </EM>The name of the attribute.</DD>
   * <DT><EM>value)</EM></DT>
   * <DD><EM>Object: </EM>The value of the attribute.</DD>
   * <DT><EM>processor)</EM></DT>
   * <DD><EM>ExtractionStreamProcessor: </EM>The processor to set the attribute on.</DD>
   * </DL>
   * <BR>
   *******************************************************************/
  public void setAttributeByClass(String name, Object value, ExtractionStreamProcessor processor) throws ConversionException {
    // Buffering attributes are applied first for every name, including matchText.
    super.applyBufferingAttribute(name, value, processor);
    // Any name other than matchText ends here after the buffering step.
    if (name.equalsIgnoreCase(ATT_MATCHTEXT) == false) {
      return;
    }

    // The value must be a String, otherwise this cast throws ClassCastException.
    String matchText = (String) value;

    processor.setMatchText(matchText);
  }

  /*******************************************************************
   * <STRONG>setAttribute</STRONG>[Method Override]<BR>
   * This method has the following parameters:<BR>
   * <DL>
   * <DT><EM>name)</EM></DT>
   * <DD><EM>String: </EM>The name of the attribute.</DD>
   * <DT><EM>value)</EM></DT>
   * <DD><EM>Object: </EM>The value of the attribute.</DD>
   * <DT><EM>target)</EM></DT>
   * <DD><EM>Object: </EM>The object to set the attribute on.</DD>
   * </DL>
   * <BR>
   *******************************************************************/
  public void setAttribute(String name, Object value, Object target) throws ConversionException {
    // The target must be an ExtractionStreamProcessor. This cast routes the call to the typed
    // overload above.
    ExtractionStreamProcessor processor = (ExtractionStreamProcessor) target;

    setAttributeByClass(name, value, processor);
  }
}
