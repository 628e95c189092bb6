/*
 * An InputStream whose reads, skips, mark, reset and available calls go to a StreamProcessor,
 * which pulls bytes from the wrapped source and may rewrite them on the way. The constructor wraps
 * the source first and then installs a SimpleBufferingStreamProcessor, because setStreamProcessor
 * hands the wrapped source to the processor it installs. close bypasses the processor and closes
 * the wrapped stream directly.
 */
package com.evneren.eportal.redirection.replacement.stream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BufferingReplacementInputStream extends InputStream {

  /**
   * A null source or another BufferingReplacementInputStream is kept as it is; any other source
   * gets a 1024-byte BufferedInputStream, so the processor's one-byte reads are served from
   * memory.
   */
  private void wrapInputStream(InputStream inputStream) {
    if (inputStream == null || inputStream instanceof BufferingReplacementInputStream) {
      m_is = inputStream;
    } else {
      m_is = new BufferedInputStream(inputStream, 1024);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.InputStream#skip(long)
   */
  public long skip(long arg0) throws IOException {
    // The long count is capped at Integer.MAX_VALUE before the cast, so Long.MAX_VALUE becomes
    // 2147483647 instead of wrapping to a negative int.
    return m_processor.skip((int) Math.min(arg0, Integer.MAX_VALUE));
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.InputStream#reset()
   */
  public void reset() throws IOException {
    m_processor.reset();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.InputStream#read(byte[], int, int)
   */
  public int read(byte[] b, int start, int i) throws IOException {
    int total = 0;
    int read = 0;
    // Bytes are taken one at a time through read(), so each passes through the processor; the loop
    // stops after i bytes or at the first -1, e.g. i=4 with 2 bytes left returns 2.
    for (int j = 0; j < i && (read = read()) != -1; j++) {
      b[j + start] = (byte) read;
      total++;
    }
    // end of stream only when something was requested and nothing could be read
    if (total == 0 && i > 0) {
      total = -1;
    }
    return total;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.InputStream#read(byte[])
   */
  public int read(byte[] b) throws IOException {

    return read(b, 0, b.length);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.InputStream#read()
   */
  public int read() throws IOException {
    return m_processor.read();

  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.InputStream#markSupported()
   */
  public boolean markSupported() {
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.InputStream#mark(int)
   */
  public void mark(int i) {
    m_processor.mark(i);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.InputStream#close()
   */
  public void close() throws IOException {
    m_is.close();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.io.InputStream#available()
   */
  public int available() throws IOException {
    return m_processor.available();
  }

  Buffer m_buffer;
  private InputStream m_is;

  public BufferingReplacementInputStream(InputStream inputStream) {
    super();

    m_is = null;
    wrapInputStream(inputStream);

    m_buffer = null;
    m_processor = null;
    // The default processor is installed only after m_is is set, since setStreamProcessor passes
    // m_is to it.
    setStreamProcessor(new SimpleBufferingStreamProcessor());

  }

  List m_replaceList = null;

  public void setReplaceList(List list) {

    // After this call m_replaceList is never null; a null argument becomes an empty list.
    if (list == null) {
      list = new ArrayList(10);
    }
    this.m_replaceList = list;

  }

  StreamProcessor m_processor;

  StreamProcessor _makeLink;

  public StreamProcessor getStreamProcessor() {
    return m_processor;
  }

  /**
   * @param processor
   *          the processor to set
   */
  public void setStreamProcessor(StreamProcessor processor) {
    // A null processor is ignored and the current one stays in place.
    if (processor == null) {
      return;
    }
    m_processor = processor;
    processor.setInternalStream(this.m_is);

  }



  /**
   * @param buffer
   *          the buffer to set
   */
  public void setBuffer(Buffer buffer) {
    m_buffer = buffer;
  }

}
