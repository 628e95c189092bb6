package com.evneren.eportal.document.dm;

import com.evneren.eportal.document.Document;
import com.evneren.eportal.document.InvalidReadRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * A document held in memory as its bytes. What is written to its output stream becomes its
 * content when the stream is closed; reading while a stream is open for writing is refused.
 */
public class DocumentImpl implements Document, Serializable {

  private byte[] m_data;

  private transient boolean m_writing = false;

  public InputStream getInputStream() throws InvalidReadRuntimeException {
    if (m_writing) {
      throw new InvalidReadRuntimeException("The document is being written.");
    }
    return new ByteArrayInputStream(m_data == null ? new byte[0] : m_data);
  }

  public OutputStream getOutputStream() {
    m_writing = true;
    return new ByteArrayOutputStream() {
      public void close() {
        m_data = toByteArray();
        m_writing = false;
      }
    };
  }

  public DocumentImpl(byte[] data) {
    m_data = data;
  }
}
