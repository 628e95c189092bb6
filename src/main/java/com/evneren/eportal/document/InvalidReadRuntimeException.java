package com.evneren.eportal.document;

/**
 * Signals that a document's content cannot be read; unchecked.
 */
public class InvalidReadRuntimeException extends DocumentRuntimeException {

  /**
   * Creates a new <code>InvalidReadRuntimeException</code> instance.
   * @param message The message.
   */
  public InvalidReadRuntimeException(String message) {
    super(message);
  }

}
