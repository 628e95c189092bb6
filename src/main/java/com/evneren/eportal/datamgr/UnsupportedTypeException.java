package com.evneren.eportal.datamgr;

import com.evneren.eportal.directory.SDSException;

public class UnsupportedTypeException extends SDSException {


  public UnsupportedTypeException(final String msg, final Throwable throwable) {
    super(msg);
    this.setPreviousException(throwable);
  }

  public UnsupportedTypeException(final Throwable throwable) {
    super(throwable);
  }

  public UnsupportedTypeException(final String msg) {
    // DataManagerRegistry passes the unsupported class name as this message.
    super(msg);
  }

  public UnsupportedTypeException() {
  }
}
