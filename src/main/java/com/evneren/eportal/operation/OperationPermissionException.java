package com.evneren.eportal.operation;

/**
 * This class defines an exception to be thrown by an operation when an operation
 * wants to perform an operation for which there are insufficient permissions.
 */

public class OperationPermissionException extends Exception {

   /**
    * The constructor.
    * <p>
    * @param ex the exception that is causing the exception in the first place.
    */
   public OperationPermissionException(Exception ex) {
      // Only the cause's message is kept. The cause is not chained, so its own stack trace does
      // not travel with this exception.
      super(ex.getMessage());
      fillInStackTrace();
   }

   /**
    * The constructor.
    * <p>
    * @param msg the message to display.
    */
   public OperationPermissionException(String msg) {
      super(msg);
   }

   /**
    * The constructor.
    */
   public OperationPermissionException() {
   }

}
