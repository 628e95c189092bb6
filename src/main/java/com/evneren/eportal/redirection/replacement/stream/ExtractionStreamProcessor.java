/*
 * Finds text in the stream with the subclass's matchChar, which rates each char as no, partial or
 * full match. _read takes one char; if it starts a match inside the configured byte offsets, more
 * chars are read into m_buffer until the match fails, completes or input ends. A failed match
 * keeps only the first char and hands the rest back to be read again; a full match inside the
 * count limits sends the buffer through processElements. The match text is substituted once and
 * lower-cased when case is ignored.
 */
package com.evneren.eportal.redirection.replacement.stream;

import java.io.IOException;

public abstract class ExtractionStreamProcessor extends BufferingStreamProcessor {

  abstract int matchChar(int c);

  static int NO_MATCH = 0;
  static int PARTIAL_MATCH = 1;
  static int FULL_MATCH = 2;

  /**
   * Reads a char and does pattern matching. On a full match inside the configured offsets and
   * counts, the matched text is run through the processor elements.
   * 
   * @return the next char, or -1 at end of stream.
   * @throws IOException
   */
  protected int _read() throws IOException {
    int ret = getNextChar();

    if (ret != -1) {
      int match = NO_MATCH;
      // m_bytesRead is a 1-based position, so the first char read is byte 1.
      m_bytesRead++;

      int start = getOffsetStart();
      int stop = getOffsetStop();

      // An offset of -1 means that side has no bound.
      if (start == -1 || m_bytesRead >= start) {
        if (stop == -1 || m_bytesRead <= stop) {
          match = matchChar(ret);
          // A partial match at the last allowed byte is treated as full, so a match never reads
          // past stop; e.g. stop=10 and a partial match at byte 10 gives 11 > 10, a full match.
          if (stop != -1 && match == PARTIAL_MATCH && m_bytesRead + 1 > stop) {
            match = FULL_MATCH;
          }
        }
      }

      if (match != NO_MATCH) {
        m_buffer.setLength(0);
        m_buffer.append((char) ret);
        m_bufferLength = m_buffer.length();

        int read = 0;

        int temp = ret;

        // If the stream ends mid-match, match stays partial, so neither branch below runs and the
        // buffered chars are served unchanged.
        while (read != -1 && match == PARTIAL_MATCH) {
          read = getNextChar();
          if (read != -1) {
            m_bytesRead++;
            temp = read;
            // Only the char passed to matchChar is lower-cased; the buffer keeps the char as read.
            if (!getMatchCase()) {
              temp = Character.toLowerCase((char) read);
            }
            m_buffer.append((char) read);
            m_bufferLength = m_buffer.length();

            match = matchChar(temp);
            if (stop != -1 && match == PARTIAL_MATCH && m_bytesRead + 1 > stop) {
              match = FULL_MATCH;
            }
          }
        }

        if (match == NO_MATCH) {
          readAgainAfterFirst();
        }

        if (match == FULL_MATCH) {
          m_matchesSeen++;

          int startC = getCountStart();
          int stopC = getCountStop();

          if (startC == -1 || m_matchesSeen >= startC) {
            if (stopC == -1 || m_matchesSeen <= stopC) {
              processElements();

              // If the elements left the buffer empty, _read runs again so a char or -1 can still
              // be returned.
              if (getBufferStatus() == BufferingStreamProcessor.EMPTY_BUFFER) {
                ret = _read();
              }
            }
          }
        }
      }

    }

    return ret;
  }

  private String m_matchText = "";

  private String m_finalizedMatchText = null;

  /**
   * Sets the match text and clears the cached substituted value.
   */
  public void setMatchText(String str) {
    m_finalizedMatchText = null;
    m_matchText = str;
  }

  public String getMatchText() {
    // Substituted and lower-cased once, then cached until setMatchText clears it.
    if (m_finalizedMatchText == null) {
      m_finalizedMatchText = substitute(m_matchText);
      if (!getMatchCase()) {
        m_finalizedMatchText = m_finalizedMatchText.toLowerCase();
      }
    }
    return m_finalizedMatchText;
  }

  public ExtractionStreamProcessor() {
    super();

  }



}
