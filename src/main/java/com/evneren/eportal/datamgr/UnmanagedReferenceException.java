/*
 * Signals a reference that the queried instance does not manage. The reference constructor uses
 * the reference's own toString as the message, and the message-and-cause form stores the cause
 * through setPreviousException.
 */
package com.evneren.eportal.datamgr;

import com.evneren.eportal.directory.SDSException;

public class UnmanagedReferenceException extends SDSException {


  public UnmanagedReferenceException(IDataReference ref) {
    super(ref.toString());
  }

  public UnmanagedReferenceException(final String msg, final Throwable cause) {
    super(msg);
    this.setPreviousException(cause);
  }

  public UnmanagedReferenceException(final Throwable cause) {
    super(cause);
  }

  public UnmanagedReferenceException(final String msg) {
    super(msg);
  }

  public UnmanagedReferenceException() {
  }
}
