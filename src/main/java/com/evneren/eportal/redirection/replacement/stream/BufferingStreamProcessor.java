/*
 * Base for processors that rewrite a stream through a character Buffer. read serves buffered chars
 * first and calls the subclass's _read only when the buffer is spent; _read may fill m_buffer and
 * m_bufferLength. processElements runs each ProcessorElement over the buffer in order, with start,
 * stop and error traces when tracing is on. getNextChar supplies input, giving chars handed back
 * by readAgainAfterFirst before bytes from a 1024-byte block of the internal stream. Offset and
 * count limits are kept as substitution strings and resolved to ints on first use.
 */
package com.evneren.eportal.redirection.replacement.stream;

import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.ExceptionTraceData;
import com.evneren.eportal.redirection.util.trace.types.StreamProcessorStart;
import com.evneren.eportal.redirection.util.trace.types.StreamProcessorStop;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public abstract class BufferingStreamProcessor extends AbstractStreamProcessor {

  /**
   * @see java.lang.Object#clone()
   */
  public Object clone() {
    BufferingStreamProcessor p = (BufferingStreamProcessor) super.clone();

    if (p.m_buffer != null) {
      Buffer buffer = new Buffer(p.m_buffer);
      p.m_buffer = buffer;
      p.m_bufferLength = buffer.length();

    }
    // Offsets are resolved here through the getters, so the clone holds ints rather than the -2
    // marker.
    p.m_offsetStart = getOffsetStart();
    p.m_offsetStop = getOffsetStop();

 // The clone starts with its own empty read state: a new read block, a new buffer and no pending
 // read-again chars, so it shares none of these objects with the original.
 p.m_readBuffer = new byte[1024];
    p.m_bufferLength = 0;
    p.m_bufferLoc = 0;
    p.m_bytesRead = 0;

    p.m_buffer = new Buffer();
    p.m_readAgain = new StringBuffer();
    p.m_readEnd = 0;
    p.m_readPtr = 0;

    return p;
  }

  protected int read() throws IOException {
    int ret = -1;

    if (getBufferStatus() == BufferingStreamProcessor.EMPTY_BUFFER) {
      ret = _read();

      //now we should have stuff in buffer
      if (m_bufferLength != BufferingStreamProcessor.EMPTY_BUFFER) {
        ret = readFromBuffer();
      }

    } else {
      ret = readFromBuffer();
    }

    return ret;

  }

  protected abstract int _read() throws IOException;

  protected int readFromBuffer() {
    int ret = -1;
    // Callers must make sure unread chars remain. After the last one is served the buffer is
    // cleared, e.g. with length 3 the third call resets m_bufferLoc to 0, so the next read goes
    // back to _read.
    ret = m_buffer.charAt(m_bufferLoc);
    m_bufferLoc++;

    if (m_bufferLoc != 0 && m_bufferLoc == m_bufferLength) {
      m_bufferLoc = 0;
      m_buffer.setLength(0);
      m_bufferLength = 0;
    }

    return ret;
  }

  /**
   * returns status of the buffer
   * 
   * @return FULL_BUFFER if unread data remains, else EMPTY_BUFFER
   */
  protected final int getBufferStatus() {
    int ret = BufferingStreamProcessor.EMPTY_BUFFER;
    // Besides reporting, this clears the buffer once every char has been served.
    if (m_bufferLength > m_bufferLoc && m_bufferLength != 0) {
      ret = BufferingStreamProcessor.FULL_BUFFER;
    } else {
      if (m_bufferLength != 0) {
        m_bufferLoc = 0;
        m_buffer.setLength(0);
        m_bufferLength = 0;
      }
    }


    return ret;
  }

  /**
   * Iterates through each processor element and calls process method.
   */
  void processElements() {
    Iterator i = m_processorElements.iterator();

    String t = null;
    
    
    // Whether tracing is on is looked up once from the substituter's context and cached for later
    // calls.
    if(!m_traceFlagSet){
        m_traceFlag = TraceableUtility.getUtility().isTracingEnabled(getSubstituter().getContext());
        m_traceFlagSet = true;
    }
    
    try {
      if (m_traceFlag) {
        TraceableUtility.getUtility().addTrace(
            getSubstituter().getContext(), new StreamProcessorStart(this));
      }
      m_buffer.getStringBuffer();
      while(i.hasNext()){
          ProcessorElement element = (ProcessorElement) i.next();
          if (element instanceof HTMLTagReplacementProcessorElement) {
            // The tag is parsed once, from the buffer as it stands when the first tag element is
            // reached, and the same tag is handed to every later tag element; it is cleared after
            // each process call.
            if (t == null) {
              t = ((HTMLTagReplacementProcessorElement) element).getTag(m_buffer
                  .getStringBuffer());
            }
            ((HTMLTagReplacementProcessorElement) element).setCachedTag(t);
            element.process(m_buffer);
            // m_bufferLength follows the buffer after each element, because elements can change
            // its length and readFromBuffer stops at m_bufferLength.
            m_bufferLength = m_buffer.length();
            ((HTMLTagReplacementProcessorElement) element).setCachedTag(null);
          } else {
            element.process(m_buffer);
            m_bufferLength = m_buffer.length();
          }
      }
      
    } catch (RuntimeException e) {
      if (m_traceFlag) {
        TraceableUtility.getUtility()
            .addTrace(getSubstituter().getContext(), new ExceptionTraceData(this, e));
      }
      throw e;
    } finally {
      if (m_traceFlag) {
        TraceableUtility.getUtility().addTrace(
            getSubstituter().getContext(), new StreamProcessorStop(this));
      }
    }
  }

  /**
   * Next index into m_readBuffer.
   */
  private int m_readPtr;

  /**
   * Number of bytes from the last block read, or -1 once the internal stream has ended.
   */
  private int m_readEnd;

  private byte[] m_readBuffer;

  // Chars handed back by readAgainAfterFirst; getNextChar serves them before new input.
  private StringBuffer m_readAgain;

  protected void setInternalInputStream(InputStream is) {
    // Any stream set this way reaches the superclass wrapped in a BufferedInputStream.
    super.setInternalInputStream(new BufferedInputStream(is));

  }

  private boolean m_traceFlag;
  
  private boolean m_traceFlagSet;
  
  /**
   * constructor
   */
  public BufferingStreamProcessor() {
    super();

    m_bufferLoc = 0;
    m_bytesRead = 0;
    m_matchesSeen = 0;

    // -2 marks a value not yet resolved from its substitution string
    m_offsetStart = -2;
    m_offsetStop = -2;

    m_countStart = -2;
    m_countStop = -2;

    m_offsetStartSubs = "";
    m_offsetStopSubs = "";

    m_countStartSubs = "";
    m_countStopSubs = "";

    m_readPtr = 0;
    m_readEnd = 0;
    m_readBuffer = new byte[1024];
    m_readAgain = new StringBuffer();

    m_bufferLength = 0;
    m_buffer = new Buffer();

    m_bufferLength = 0;
    
    m_traceFlag = false;
    m_traceFlagSet = false;
  }

  /**
   * EMPTY_BUFFER equals the length of an empty buffer, which read relies on when it compares
   * m_bufferLength with it.
   */
  static int EMPTY_BUFFER = 0;
  static int PARTIAL_BUFFER = 1;
  static int FULL_BUFFER = 2;

  protected int m_bufferLength;
  protected Buffer m_buffer = null;

  int m_matchesSeen;
  int m_bytesRead;
  int m_bufferLoc;

  int m_offsetStart;
  int m_offsetStop;
  int m_countStart;
  int m_countStop;

  String m_offsetStartSubs;
  String m_offsetStopSubs;

  String m_countStartSubs;
  String m_countStopSubs;

  public int getCountStop() {
    // Resolved once: the substituted text is parsed, non-numeric text gives -1, which _read treats
    // as no limit, and the result is cached in place of -2.
    if (m_countStop == -2) {

      String cStop = substitute(m_countStopSubs);
      int val = -1;
      try {
        val = new Integer(cStop).intValue();

      } catch (NumberFormatException e) {
        val = -1;
      }

      m_countStop = val;

    }

    return m_countStop;
  }

  public int getCountStart() {
    if (m_countStart == -2) {

      String cStart = substitute(m_countStartSubs);

      int val = -1;

      try {
        val = new Integer(cStart).intValue();

      } catch (NumberFormatException e) {
        val = -1;
      }

      m_countStart = val;

    }

    return m_countStart;
  }

  public int getOffsetStart() {
    if (m_offsetStart == -2) {

      String stringOffsetStart = substitute(m_offsetStartSubs);

      int val = -1;

      try {
        val = Integer.parseInt(stringOffsetStart);

      } catch (NumberFormatException e) {
        val = -1;

      }
      m_offsetStart = val;

    }

    return m_offsetStart;
  }

  public int getOffsetStop() {
    if (m_offsetStop == -2) {

      String stringOffsetStop = substitute(m_offsetStopSubs);

      int val = -1;

      try {
        val = Integer.parseInt(stringOffsetStop);

      } catch (NumberFormatException e) {
        val = -1;

      }
      m_offsetStop = val;

    }

    return m_offsetStop;
  }

  /**
   * Setters only store the string; a value already resolved by its getter is not reset, so setting
   * after the first get has no effect.
   */
  public void setOffsetStart(String s) {
    m_offsetStartSubs = s;
  }

  public void setCountStop(String s) {
    m_countStopSubs = s;
  }

  public void setOffsetStop(String s) {
    m_offsetStopSubs = s;
  }

  public void setCountStart(String s) {
    m_countStartSubs = s;
  }

  /**
   * After a failed partial match only the first buffered char is served as it is; the others are
   * read again, so a match that starts among them is still found.
   */
  void readAgainAfterFirst() {
    // Example: buffer "abc" after a failed match moves "bc" ahead of any chars already pending,
    // lowers m_bytesRead by 2 and keeps only "a" to be served.
    m_readAgain.insert(0, m_buffer.substring(1));
    m_bytesRead -= m_buffer.length() - 1;
    m_buffer.setLength(1);
    m_bufferLength = 1;
  }

  protected int getNextChar() throws IOException {

    int val = -1;

    // Chars handed back after a failed match are read before any new input.
    if (m_readAgain.length() > 0) {
      val = m_readAgain.charAt(0);
      m_readAgain.deleteCharAt(0);
      return val;
    }

    if (m_readPtr == m_readEnd) {

      m_readEnd = getInternalStream().read(m_readBuffer);
      m_readPtr = 0;
    }

    if (m_readEnd != -1) {
      // Masking with 0xFF gives 0 to 255, so a 0xFF byte is not mistaken for the -1 end marker.
      val = m_readBuffer[m_readPtr] & 0xFF;
      m_readPtr++;
    }

    return val;
  }

}
