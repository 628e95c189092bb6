package com.evneren.eportal.customization;

import com.evneren.exception.ChainedRuntimeException;

/**
 * An exception for the customization package.
 */
public class CustomizationRuntimeException 
    extends ChainedRuntimeException 
{

  /**
   * Constructs a new Customization exception with the given message.
   * @param message the exceptions message
   * @param cause a previous exception that caused this one
   */
  public CustomizationRuntimeException
      (
        String message,
        Throwable cause
      ) 
  {
    // This is the unchecked counterpart of CustomizationException. The message goes to super, and
    // the cause is chained through setPreviousException afterwards.
    super ( message );
    
    setPreviousException ( cause );
  }


  /**
   * Constructs a new Customization exception with associated causing exception.
   * @param cause a previous exception that caused this one
   */
  public CustomizationRuntimeException ( Throwable cause ) 
  {
    // The cause-only form leaves the message to ChainedRuntimeException.
    super ( cause );
  }


  /**
   * Constructs a new Customization exception with the given message.
   * @param message the exceptions message
   */
  public CustomizationRuntimeException ( String message ) 
  {
    super ( message );
  }

  /**
   * Constructs a new Customization exception with no message.
   */
  public CustomizationRuntimeException() 
  {
  }
}
