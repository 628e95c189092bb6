package com.evneren.eportal.operation;

/**
 * This class defines an exception to be thrown by an operation when an exception occurs during the
 * execution of the operation.
 */

public class OperationExecutionException extends Exception {

   /**
    * The constructor.
    * <p>
    * @param ex the exception that is causing the exception in the first place.
    */
   public OperationExecutionException(Exception ex) {
      // Only the cause's message is kept; the cause is not chained, so its stack trace is not part
      // of this exception.
      super(ex.getMessage());
      fillInStackTrace();
   }

   /**
    * The constructor.
    * <p>
    * @param msg the message to be displayed.
    */
   public OperationExecutionException(String msg) {
      super(msg);
   }

   /**
    * The constructor.
    */
   public OperationExecutionException() {
   }

}
