package com.evneren.util;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.util.StringTokenizer;

/**
 * String utility functions -Generally useful string methods.
 */
public class StringUtil
{

    public static final String equalsCode = "%3D";
    public static final String ampersandCode = "%26";
    public static final String plusCode = "%2B";
    public static final String percentCode = "%25";
    public static final String newlineCode = "%0A";

    private static final String nullString = "";

    /**
     * specialCharCheck.
     *
     * @param message a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String specialCharCheck(String message) {

        try
        {
            // The delimiters come back as their own tokens, so each special character can be
            // swapped for its escape code while the text between them passes through unchanged.
            // For example "a&b+c" becomes "a%26b%2Bc".
            StringTokenizer st = new StringTokenizer(message , "&%+\n", true);
            StringBuffer sb = new StringBuffer();

            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                // Each token is replaced at most once and never scanned again, so the "%" inside
                // an escape code is not itself escaped.
                if (token.equals("\n")) token = newlineCode;
                else if (token.equals("&")) token = ampersandCode;
                else if (token.equals("%")) token = percentCode;
                else if (token.equals("+")) token = plusCode;
                sb.append(token);
            }

            return sb.toString();

        }
        catch (csg3CatchImpl e)
        {
            throw e;
        }

    }

    /**
     * breakupString.
     *
     * @param message a {@link java.lang.String} object.
     * @param charWidth a int.
     * @return a {@link java.lang.String} object.
     */
    public static String breakupString(String message, int charWidth)
    {

        try
        {

            // A null message or a non-positive width leaves the text as it is. With a zero width
            // the recursion would never shorten the remainder.
            if (message == null || charWidth <= 0) return message;

            String retval = message;
            int msgLen = message.length();

            if (msgLen > charWidth) {

                // Finds the last space at or before position charWidth, so a line can reach
                // charWidth characters before its break. For example "hello world" at width 7
                // breaks at index 5 into "hello\nworld".
                int i = message.lastIndexOf(' ', charWidth);
                // the space at a break is dropped; a hard break keeps every character
                int skip = 1;

                // If no space is found, or the only one is at index 0, the text is broken hard at
                // exactly charWidth. For example "abcdefgh" at width 3 gives "abc\ndef\ngh".
                if (i <= 0) { i = charWidth; skip = 0; }

                // The rest is broken recursively, so the call depth grows with the number of lines
                // produced.
                retval =  new StringBuffer()
                    .append(message.substring(0, i)).append('\n')
                    .append(breakupString(message.substring(i+skip), charWidth)).toString();
            }

            return retval;

        }
        catch (csg3CatchImpl e)
        {
            throw e;
        }

    }

    /**
     * nullCheck.
     *
     * @param s a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String nullCheck(String s)
    {
        // A null string becomes the empty string.
        return toString(s);
    };

    /**
     * toString.
     *
     * @param s a {@link java.lang.Object} object.
     * @return a {@link java.lang.String} object.
     */
    public static String toString(Object s)
    {
        return toString(s,nullString);
    };

    /**
     * toString.
     *
     * @param s a {@link java.lang.Object} object.
     * @param retval a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String toString(Object s, String retval)
    {
        try
        {
                // If s is null, or its toString throws NullPointerException, the supplied default
                // is returned.
                retval = s.toString();
        }
        catch (NullPointerException e)
        {
        }
        return retval;
    }

    /**
     * catStrings.
     *
     * @param strings an array of {@link java.lang.String} objects.
     * @param delim a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String catStrings(String[] strings, String delim) {

        try
        {

            if (strings == null) return nullString;

            StringBuffer sb = new StringBuffer();
            boolean first = true;

            for (int i = 0; i < strings.length; i++) {
                // Null entries are skipped and add no text.
                if (strings[i] != null) {
                    if (!first) sb.append(delim);
                    sb.append(strings[i]);
                    first = false;
                }
            }

            return sb.toString();

        }
        catch (csg3CatchImpl e)
        {
            throw e;
        }

    }

    /**
     * removeSuffix.
     *
     * @param s a {@link java.lang.String} object.
     * @param suffix a char.
     * @param _including a boolean.
     * @return a {@link java.lang.String} object.
     */
    public static String removeSuffix(String s, char suffix,boolean _including)
    {

        try {

        String retval = s;
        if (s != null)
        {
            int index = s.lastIndexOf(suffix);
            // index > 0 means a suffix char found only at position 0 is ignored, and the string
            // comes back whole, the same as when the char is missing. For example "a.b.c" with '.'
            // gives "a.b", or "a.b." when including.
            if (index > 0)
            {
                if(_including)
                {
                    retval = s.substring(0,index+1);
                }
                else
                {
                    retval = s.substring(0,index);
                }
            }

        }

        return retval;

        } catch (csg3CatchImpl e) {
            throw e;
        }

    }

    /**
     * removeStartChars.
     *
     * @param s a {@link java.lang.String} object.
     * @param c a char.
     * @return a {@link java.lang.String} object.
     */
    public static String removeStartChars(String s, char c)
    {

        try
        {

        String toReturn = s;
        if (s != null)
        {
            int stop = -1;
            // Measures the leading run of c. stop ends as the index of the run's last character,
            // or -1 if s does not start with c.
            for (int i=0;i<s.length(); i++)
            {
            if (c == s.charAt(i))
            {
                stop=i;
            }
            else
            {
                break;
            }
            }

            if (stop >= 0)
            {
                // Keeps everything after the run. For example "xxab" with 'x' gives "ab", and a
                // string made only of c gives "".
                toReturn = new String(
                    s.toCharArray(),
                    stop + 1,
                    s.length() - stop - 1
                );
            }

            return toReturn;

        }

        return toReturn;

        }
        catch (csg3CatchImpl e)
        {
            throw e;
        }

    }

    /**
     * endsWithVerify.
     * @param s The string that may or may not end with the suffix.
     * @param suffix The suffix to guarnantee the String ends with it.
     * @return The string if it already ends with the suffix or the suffix appened to
     * the string.
     *
     */
    public static String endsWithVerify(String s, String suffix)
    {

        try
        {

            String retval = s;
            // A null string or null suffix is returned unchanged.
            if (
                (s != null) && (suffix != null) &&
                (!s.endsWith(suffix))
            ) {

                retval = new String(
                    new StringBuffer().append(s).append(suffix).toString()
                );

            }

            return retval;

        } catch (csg3CatchImpl e) {
            throw e;
        }

    }

}
