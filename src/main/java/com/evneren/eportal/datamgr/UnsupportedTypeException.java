/*
 * Signals an unsupported type as an SDSException, with the usual message and cause constructors.
 */
package com.evneren.eportal.datamgr;

import com.evneren.eportal.directory.SDSException;

public class UnsupportedTypeException extends SDSException {


  /**
   * Only the message goes to super; the cause is attached afterwards through setPreviousException.
   */
  public UnsupportedTypeException(final String msg, final Throwable cause) {
    super(msg);
    this.setPreviousException(cause);
  }

  public UnsupportedTypeException(final Throwable cause) {
    super(cause);
  }

  public UnsupportedTypeException(final String msg) {
    // DataManagerRegistry passes the unsupported class name as this message.
    super(msg);
  }

  public UnsupportedTypeException() {
  }
}
