package com.evneren.util.logger;

/**
 * Signifies that invalid data has been logged. This can occur to either invalid
 * logger or invalid data.
 *
 */
public class RecordInvalidException
    extends LogRuntimeException {
  /**
   * Constructor for RecordInvalidException
   */
  public RecordInvalidException(String message) {
    // A runtime exception, so methods like Logger.log may throw it without callers having to catch
    // it.
    super(message);
  }

  /**
   * Constructor for RecordInvalidException
   *
   * @param message String
   * @param previousException Throwable
   */
  public RecordInvalidException(String message, Throwable previousException) {
    // The cause is chained afterwards via setPreviousException, as in the parent class.
    super(message);
    this.setPreviousException(previousException);
  }

  /**
   * Constructor for RecordInvalidException
   *
   * @param previousException Throwable
   */
  public RecordInvalidException(Throwable previousException) {
    super(previousException);
  }

  /**
   * Constructor for RecordInvalidException
   */
  public RecordInvalidException() {
    // Unlike the parent's constructors, these are public so code outside the package can throw the
    // exception.
    super();
  }
}
