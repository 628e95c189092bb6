package com.evneren.eportal.operation;

/**
 * This class defines an exception to be thrown by an operation when invalid parameters have
 * been passed to the operation.
 */

public class OperationParameterException extends Exception {

   /**
    * The constructor.
    */
   public OperationParameterException(Exception ex) {
      // Only the cause's message is kept. The cause itself is not attached.
      super(ex.getMessage());
      fillInStackTrace();
   }

   /**
    * The constructor.
    * @param msg the message to display.
    */
   public OperationParameterException(String msg) {
      super(msg);
   }

   /**
    * The constructor.
    */
   public OperationParameterException() {
   }

}
