package com.evneren.eportal.customization;

import com.evneren.eportal.user.UserException;

/**
 * A exception for the customization package. 
 */
public class CustomizationException extends UserException {

  /**
   * Construct a new Customization exception with the given message.
   * @param message the exceptions message
   * @param cause a previous exception that caused this one
   */
  public CustomizationException(String message, Throwable cause) {
      // The message goes to super, and the cause is then chained through setPreviousException
      // rather than through a constructor argument.
      super(message);
      setPreviousException (cause);
  }


  /**
   * Construct a new Customization exception with associated causing exception.
   * @param cause a previous exception that caused this one
   */
  public CustomizationException(Throwable cause) {

      // The cause-only form leaves the message to UserException.
      super(cause);

  }


  /**
   * Construct a new Customization exception with the given message.
   * @param message the exceptions message
   */
  public CustomizationException(String message) {

      super(message);

  }

  /**
   * Construct a new Customization exception with no message. 
   */
  public CustomizationException() {
  }

}
