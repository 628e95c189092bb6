package com.evneren.eportal.user;

import com.evneren.exception.ChainedException;

/** 
 * Indicative of a user error, related to managing users, roles
 * and domains and domain membership.
 */
public class UserException extends ChainedException {

  /**
   * Constructor.
   * 
   * @param error An error message.
   * @param exception An exception.
   */
  public UserException(String error, Throwable exception) {
    // The message and the cause are set in two steps. The subclasses' two-argument constructors
    // follow the same pattern.
    super(error);
    setPreviousException(exception);
  }

  /**
   * Constructor.
   * 
   * @param exception An exception.
   */
  public UserException(Throwable exception) {
    super(exception);
  }
  
  /**
   * Constructor.
   * 
   * @param msg An error message.
   */
  public UserException(String msg) {
    super(msg);
  }

  /**
   * Constructor.
   */
  public UserException() {
  }
}
