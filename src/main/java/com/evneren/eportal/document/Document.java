package com.evneren.eportal.document;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Document content as streams; reading may fail with an unchecked exception.
 */
public interface Document {

  /**
   * Get the document as an {@link java.io.InputStream inputstream}.
   * @throws InvalidReadRuntimeException If the document cannot be read.
   */
  InputStream getInputStream() throws InvalidReadRuntimeException;

  OutputStream getOutputStream();
}
