package com.evneren.eportal.message;

import java.util.Map;

/**
 * Data carrier intended to be passed across to portal components.
 */

public interface Message {

  /**
   * The base class for all messages that have restricted semantics
   * on subclasses.
   */
  public static final String MESSAGE_BASE_CLASS = "system.message.Message";

  /**
   * Retrieves a parameter
   *
   * @param name The string name of the parameter whose value to retrieve
   * @param defaultValue The value returned when the parameter is not set
   * @return The value associated with the name passed to this method
   */
  Object getParameter(String name, Object defaultValue);

  /**
   * Retrieves a parameter
   *
   * @param name The string name of the parameter whose value to retrieve
   * @return The value associated with the name passed to this method
   */
  Object getParameter(String name);

  /**
   * Retrieves a parameter map
   *
   * @return the parameter map
   */
  Map getParameters();

  /**
   * Retrieves the defined type for this message, which also defines
   * the OCM compliant handling of this message.
   * @return the type
   */
  String getType();

}
