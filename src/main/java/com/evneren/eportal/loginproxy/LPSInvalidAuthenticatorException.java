package com.evneren.eportal.loginproxy;

public class LPSInvalidAuthenticatorException extends LPSException
{

  /**
   * Basic constructor containing a message and an exception that caused it.
   *
   * @param message the message string for the exception.
   * @param ex      the exception that caused this exception.
   */
  public LPSInvalidAuthenticatorException(String message, Throwable ex)
  {
    // The cause is attached through setPreviousException, matching the two-argument LPSException
    // constructor.
    super(message);
    setPreviousException(ex);
  }

  /**
   * Constructor with one intial exception to be included with the LPSInvalidAuthenticatorException.
   *
   * @param ex the exception to be initially added to the LPSInvalidAuthenticatorException.
   */
  public LPSInvalidAuthenticatorException(Throwable ex)
  {
    super(ex);
  }

  /**
   * Constructor that sets only the string message of the exception.
   *
   * @param message the string message for the exception.
   */
  public LPSInvalidAuthenticatorException(String message)
  {
    super(message);
  }

  /**
   * Default constructor.
   */
  public LPSInvalidAuthenticatorException()
  {
  }

}
