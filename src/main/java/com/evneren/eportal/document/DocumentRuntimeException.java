/*
 * Unchecked, message-only exception that InvalidReadRuntimeException extends for document read
 * failures.
 */
package com.evneren.eportal.document;

import com.evneren.exception.ChainedRuntimeException;

public class DocumentRuntimeException extends ChainedRuntimeException {

  public DocumentRuntimeException(String message) {
    super(message);
  }

}
