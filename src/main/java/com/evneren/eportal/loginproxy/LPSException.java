package com.evneren.eportal.loginproxy;

import com.evneren.exception.ChainedException;

public class LPSException extends ChainedException
{

  /**
   * Basic constructor containing a message and an exception that caused it.
   *
   * @param message the message string for the exception.
   * @param ex      the exception that caused this exception.
   */
  public LPSException(String message, Throwable ex)
  {
    // The cause is attached through setPreviousException, not passed to the superclass
    // constructor.
    super(message);
    setPreviousException(ex);
  }

  /**
   * Constructor with one intial exception to be included with the LPSException.
   *
   * @param ex the exception to be initially added to the LPSException.
   */
  public LPSException(Throwable ex)
  {
    super(ex);
  }

  /**
   * Constructor that sets only the string message of the exception.
   *
   * @param message the string message for the exception.
   */
  public LPSException(String message)
  {
    super(message);
  }

  /**
   * Default constructor.
   */
  public LPSException()
  {
  }

}
