package com.evneren.eportal.user;

/**
 * Errors associated with of the application and UserManagement subsystems.
 */
public class UserAlreadyExistsException extends UserException {
  private static final String ERROR_MESSAGE = "User already exists.";

  /**
   * Constructor.
   * 
   * @param errorMessage The error message.
   */
  public UserAlreadyExistsException(String errorMessage, Throwable cause) {
    // The message and the cause are set separately, and the cause is attached through
    // setPreviousException.
    super(errorMessage);
    setPreviousException(cause);
  }

  /**
   * Constructor.
   * 
   * @param cause The cause associated with the exception.
   */
  public UserAlreadyExistsException(Throwable cause) {
    super(ERROR_MESSAGE, cause);
  }

  /**
   * Constructor.
   * 
   * @param errorMessage The error message.
   */
  public UserAlreadyExistsException(String errorMessage) {
    super(errorMessage);
  }

  /**
   * Constructor.
   * 
   */
  public UserAlreadyExistsException() {
    // With no message given, the fixed already-exists text is used.
    this(ERROR_MESSAGE);
  }
}
