package com.evneren.eportal.user;

/**
 *  Errors associated with of the application and UserManagement subsystems.
 */
public class PasswordPolicyException extends UserException {
    
  private static final String ERROR_MESSAGE = "Failed to change password.";
  
  /**
   * Constructor.
   * 
   * @param errorMessage The error message.
   */
  public PasswordPolicyException(String errorMessage, Throwable throwable) {
    // The cause is attached with setPreviousException after the message-only constructor runs,
    // rather than being passed up the constructor chain.
    this(errorMessage);
    setPreviousException(throwable);
  }

  /**
   * Constructor.
   * 
   * @param throwable The throwable associated with the exception.
   */
  public PasswordPolicyException(Throwable throwable) {
    super(ERROR_MESSAGE,throwable);
  }

  /**
   * Constructor.
   * 
   * @param errorMessage The error message.
   */
  public PasswordPolicyException(String errorMessage) {
    super(errorMessage);
  }

  /**
   * Constructor.
   * 
   */
  public PasswordPolicyException() {
    // With no message given, the fixed password-change failure text is used.
    this(ERROR_MESSAGE);
  }
}
