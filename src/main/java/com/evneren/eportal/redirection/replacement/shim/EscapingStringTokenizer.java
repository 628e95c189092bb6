/*
 * Splits a string into tokens at any character of a delimiter set. An escape character (backslash
 * by default) shields the character after it, and a region character (single quote by default)
 * shields everything up to its closing partner, so shielded delimiters stay inside a token. Tokens
 * are raw substrings that keep their escape and quote characters. hasMoreTokens does the scanning
 * by moving m_location to the end of the next token, and nextToken cuts the text from
 * m_lastTokenStart to that point, which is why nextToken always calls hasMoreTokens before
 * reading.
 */
package com.evneren.eportal.redirection.replacement.shim;

import java.util.NoSuchElementException;

public class EscapingStringTokenizer {
    private char[] m_data;
    private char m_escRegionChar;
    private char m_escChar;
    private boolean m_returnDelim;
    /**
     * Start index of the text not yet returned; a token is ready once m_location has moved past
     * it.
     */
    private int m_lastTokenStart;
    /**
     * Scan cursor; after hasMoreTokens it rests on the delimiter that ends the current token, or
     * at m_data.length.
     */
    private int m_location;
    private static final char ESC_REGION_CHAR = '\'';
    private static final char ESC_CHAR = '\\';
    /**
     * Each character of this string counts as a delimiter; nextToken(String) can replace it during
     * a scan.
     */
    private String m_delimList;
    /**
     * Cached result of countTokens; -1 means not counted yet.
     */
    private int m_tokenCount = -1;

    /**
     * The last sample, with delimiters dot and double quote, yields this'.quoutethat.and\'.'that
     * and then fred, because the quoted region hides its dots and the escaped quote inside it does
     * not close the region.
     */
    public static void main(String[] args) {
        
            System.out.println("test");
            printTokens(new EscapingStringTokenizer("this.that.and.that"));
            printTokens(new EscapingStringTokenizer("this\\.that.and\\.that"));
            printTokens(new EscapingStringTokenizer("this\\.that.and\\.that."));
            printTokens(new EscapingStringTokenizer("this\\.that.and\\.that\\."));
            printTokens(new EscapingStringTokenizer("this\\.that.and\\.that\\.", ".", true));
            printTokens(new EscapingStringTokenizer("this\\.that.and\\.that.", ".", true));
            printTokens(new EscapingStringTokenizer("this.that.and.that.", ".", true));
            printTokens(new EscapingStringTokenizer("this.\"quoute\"that.and.that.", ".\"", true));
            printTokens(new EscapingStringTokenizer("this.\"quoute\"that.and.that.", ".\"", false));
            printTokens(new EscapingStringTokenizer("this'.quoutethat.and\\'.'that.fred", ".\"", false));

        
    }

    private static void printTokens(EscapingStringTokenizer est) {
        int i = 0;
        
            System.out.println("------------------");
            while (est.hasMoreTokens()) {
                System.out.println(new StringBuffer().append(i).append(" - ").append(est.nextToken()).toString());
                i++;
            }

        
    }

    /**
     * Counts the tokens left from the current position by running hasMoreTokens and nextToken to
     * the end, then restores both cursors so nothing is consumed. The stored count is returned
     * unchanged on every later call, even after tokens are read.
     */
    public int countTokens() {
        
            if (m_tokenCount == -1) {
                int location = m_location;
                int lastTokenStart = m_lastTokenStart;
                for(m_tokenCount = 0; this.hasMoreTokens(); this.nextToken())
                ++m_tokenCount;

                m_location = location;
                m_lastTokenStart = lastTokenStart;
            }

            return m_tokenCount;
        
    }

    /**
     * Enumeration-style names that forward to nextToken and hasMoreTokens.
     */
    public Object nextElement() {
        return nextToken();
    }

    public boolean hasMoreElements() {
        return hasMoreTokens();
    }

    /**
     * The new delimiter list stays in force for all later calls, not just for this token.
     */
    public String nextToken(String nextDelimList) {
        
            m_delimList = nextDelimList;

        return nextToken();
    }

    /**
     * With "a..b" and delimiter ".", "a" is returned first. The next call finds m_location equal
     * to m_lastTokenStart on a delimiter, steps past it and rescans, meets the second dot at once,
     * steps again and reads "b", so no empty token appears between the dots.
     */
    public String nextToken() {
        
            String result = "";
            if (!hasMoreTokens()) {
                throw new NoSuchElementException("There are no more Tokens");
            }

            // hasMoreTokens has already scanned the last token up to the end of the data, so it is
            // cut here; the next hasMoreTokens then sees no unread text and the loop returns this
            // result.
            if (m_location == m_data.length) {
                result = readToken();
            }

            do {
                if (!hasMoreTokens()) {
                    return result;
                }

                // The cursor has moved past unread text, so that text is the token.
                if (m_location - m_lastTokenStart != 0) {
                    return readToken();
                }

                // The cursor is on a delimiter and nothing is pending, so the delimiter itself is
                // the token.
                if (m_returnDelim) {
                    result = String.valueOf(m_data[m_location]);
                    ++m_location;
                    m_lastTokenStart = m_location;
                    return result;
                }

                // Skips the delimiter and scans the next token; looping handles runs of
                // delimiters.
                ++m_location;
                m_lastTokenStart = m_location;
                skipToDelimiter();
            } while (hasMoreTokens());

            result = readToken();
            return result;
        
    }

    /**
     * Cuts m_data from m_lastTokenStart up to, but not including, m_location and marks that text
     * as read.
     */
    private String readToken() {
        
            int off = m_lastTokenStart;
            int len = m_location;
            m_lastTokenStart = m_location;
            return new String(m_data, off, len - off);
        
    }

    /**
     * Advances m_location to the next unshielded delimiter or to the end. An escape character
     * skips itself and the next character, a region character hands over to skipQuotedRegion, and
     * any other non-delimiter moves one step.
     */
    private void skipToDelimiter() {
        
            if (m_location < m_data.length) {
                
                // the delimiter test sees the character read in the previous pass
                char curChar = m_data[m_location];
                while (m_location < m_data.length) {
                    if (m_delimList.indexOf(curChar) != -1) {
                        return;
                    }

                    curChar = m_data[m_location];
                    // Skipping two characters keeps an escaped delimiter, such as the dot in
                    // this\.that, inside the token.
                    if (curChar == m_escChar) {
                        ++m_location;
                        ++m_location;
                    } else if (curChar == m_escRegionChar) {
                        ++m_location;
                        skipQuotedRegion();
                    } else if (m_delimList.indexOf(curChar) == -1) {
                            ++m_location;
                    }
                }

                // An escape char or open region at the end must not leave the cursor past the data.
                if (m_location > m_data.length) {
                    m_location = m_data.length;
                }

            }
        
    }

    // Moves past the closing escape-region character.
    private void skipQuotedRegion() {
        
            if (m_location >= m_data.length) {
                return;
            }

            char curChar = m_data[m_location];
            while (m_location < m_data.length && curChar != m_escRegionChar) {
                if (curChar == m_escChar) {
                    ++m_location;
                    ++m_location;
                } else {
                    ++m_location;
                }

                if (m_location < m_data.length) {
                    curChar = m_data[m_location];
                }
            }

            ++m_location;
        
    }

    /**
     * As a side effect this moves m_location to the end of the pending token, so a second call
     * without nextToken in between changes nothing.
     */
    public boolean hasMoreTokens() {
        
            // At the end, a token the cursor has already moved past is still to be read.
            if (m_location >= m_data.length || (m_location == m_data.length - 1 && !m_returnDelim
                    && m_delimList.indexOf(m_data[m_location]) != -1)) {
                // For "a." without returnDelim, after "a" is read the cursor sits on the final dot
                // with m_lastTokenStart equal to it, so this returns false and no empty trailing
                // token is produced.
                return m_location > m_lastTokenStart && m_location <= m_data.length;
            }

            
                char ch = m_data[m_location];
                // Scans only when the cursor is on a token character; on a delimiter the cursor
                // stays where it is and nextToken deals with it.
                if (m_delimList.indexOf(ch) == -1) {
                    skipToDelimiter();
                }

                return m_location <= m_data.length;
            
        
    }

    /**
     * Affects only scanning done after the call; text that hasMoreTokens has already scanned keeps
     * its boundaries.
     */
    public void setEscapeChar(char newvalue) {
        m_escChar = newvalue;
    }

    public void setEscapeRegionChar(char newvalue) {
        m_escRegionChar = newvalue;
    }

    /**
     * data must not be null; scanning starts at index 0 with backslash as the escape character and
     * single quote as the region character.
     */
    public EscapingStringTokenizer(String data, String delim, boolean returnDelim) {
        m_delimList = ".";
        m_location = 0;
        m_lastTokenStart = 0;
        m_returnDelim = false;
        m_escChar = '\\';
        m_escRegionChar = '\'';
        m_data = null;
        m_data = data.toCharArray();
        m_returnDelim = returnDelim;
        m_delimList = delim;
    }

    public EscapingStringTokenizer(String data, String delim) {
        this(data, delim, false);
    }

    /**
     * Uses "." as the only delimiter and does not return delimiters.
     */
    public EscapingStringTokenizer(String data) {
        this(data, ".", false);
    }
}
