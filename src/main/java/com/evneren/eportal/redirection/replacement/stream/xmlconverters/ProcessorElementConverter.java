package com.evneren.eportal.redirection.replacement.stream.xmlconverters;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.redirection.replacement.stream.ProcessorElement;

/**
 * Base converter for processor elements.<BR>
 */
public abstract class ProcessorElementConverter extends XMLConverterNode {
  /**
   * Requests the converter to attempt to set the specified value on the specified attribute of the specified node.
   * @param name the name of the attribute to set.
   * @param value the value of the attribute to set.
   * @param output the declared type containing the attribute to set.
   * @throws com.evneren.eportal.loginproxy.xml.ConversionException
   */
  public void setAttributeByClass(String name, Object value, ProcessorElement output) throws ConversionException {
  }

  /**
   * Sets the attribute on the given object, cast to a processor element.
   * @param name the name of the attribute to set.
   * @param value the value of the attribute to set.
   * @param output the declared type containing the attribute to set.
   * @throws ConversionException
   */
  public void setAttribute(String name, Object value, Object output) throws ConversionException {
    // The target must be a ProcessorElement, otherwise this cast throws ClassCastException.
    ProcessorElement target = (ProcessorElement) output;

    // Java picks the overload by static type at compile time, so this calls the ProcessorElement
    // version, which does nothing. Subclass versions with narrower parameter types are overloads,
    // not overrides, which is why each subclass casts in its own setAttribute.
    setAttributeByClass(name, value, target);
  }
}
