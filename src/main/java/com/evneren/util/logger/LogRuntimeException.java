package com.evneren.util.logger;

import com.evneren.exception.ChainedRuntimeException;

/**
 * Common runtime exception class for all LogXXX packages exceptions.
 *
 */
public class LogRuntimeException extends ChainedRuntimeException {

  /**
   * Constructor
   *
   * @param message String
   */
  LogRuntimeException(String message) {
    // Constructors are package-private, so only this package can create the exception directly.
    super(message);
  }

  /**
   * Constructor
   *
   * @param message String
   * @param previousException Throwable
   */
  LogRuntimeException(String message, Throwable previousException) {
    // The cause is attached afterwards through setPreviousException rather than passed to the
    // superclass constructor.
    super(message);
    this.setPreviousException(previousException);
  }

  /**
   * Constructor
   */
  LogRuntimeException() {
    super();
  }

  /**
   * Constructor
   *
   * @param previousException Throwable
   */
  LogRuntimeException(Throwable previousException) {
    super(previousException);
  }
}
