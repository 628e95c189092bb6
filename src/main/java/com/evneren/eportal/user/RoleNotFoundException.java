package com.evneren.eportal.user;

/**
 *  Errors associated with of the application and UserManagement subsystems.
 */
public class RoleNotFoundException extends UserException {
    
  private static final String ERROR_MESSAGE = 
      "Unable to find the unmanaged role in the set of roles that exist in the system.";
  
  /**
   * Constructor.
   * 
   * @param errorMessage The error message.
   */
  public RoleNotFoundException(String errorMessage, Throwable throwable) {
    // The message and the cause are set separately, and the cause is attached through
    // setPreviousException.
    super(errorMessage);
    setPreviousException(throwable);
  }

  /**
   * Constructor.
   * 
   * @param throwable The throwable associated with the exception.
   */
  public RoleNotFoundException(Throwable throwable) {
    super(ERROR_MESSAGE,throwable);
  }

  /**
   * Constructor.
   * 
   * @param errorMessage The error message.
   */
  public RoleNotFoundException(String errorMessage) {
    super(errorMessage);
  }

  /**
   * Constructor.
   * 
   */
  public RoleNotFoundException() {
    // With no message given, the fixed unmanaged-role-not-found text is used.
    this(ERROR_MESSAGE);
  }
}
