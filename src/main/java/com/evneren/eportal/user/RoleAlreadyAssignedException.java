package com.evneren.eportal.user;

/**
 * Errors associated with of the application and UserManagement subsystems.
 */
public class RoleAlreadyAssignedException extends UserException {
  private static final String ERROR_MESSAGE = "Role assignment has already been established.";

  /**
   * Constructor.
   * 
   * @param errorMessage The error message.
   */
  public RoleAlreadyAssignedException(String errorMessage, Throwable cause) {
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
  public RoleAlreadyAssignedException(Throwable cause) {
    super(ERROR_MESSAGE, cause);
  }

  /**
   * Constructor.
   * 
   * @param errorMessage The error message.
   */
  public RoleAlreadyAssignedException(String errorMessage) {
    super(errorMessage);
  }

  /**
   * Constructor.
   * 
   */
  public RoleAlreadyAssignedException() {
    // With no message given, the fixed already-assigned text is used.
    this(ERROR_MESSAGE);
  }
}
