/*
 * Signals a reference that cannot be resolved. The reference constructor uses the text of the
 * reference object as the message, and the message-and-cause form records the cause through
 * setPreviousException.
 */
package com.evneren.eportal.datamgr;

import com.evneren.eportal.directory.SDSException;

public class UnknownReferenceException
    extends SDSException {

  public UnknownReferenceException(IDataReference ref) {
    super(ref.getReferenceObject().toString());

  }

  public UnknownReferenceException(final String msg, final Throwable cause) {
    super(msg);
    this.setPreviousException(cause);
  }

  public UnknownReferenceException(final Throwable cause) {
    super(cause);
  }

  public UnknownReferenceException(final String msg) {
    super(msg);
  }

  public UnknownReferenceException() {
  }
}
