/*
 * Turns a DebugError into one delimited text record. Each field is wrapped in the string
 * separator, characters from the encode list are replaced by "#" plus their byte value, and fields
 * are joined by the field separator. convertError writes level, time, host and message, then,
 * unless fieldOutputLevel is STOIC_LEVEL, thread, error number, class, function, line, exception
 * and request data read from the current portal request context. Request data goes through
 * encodeValue, which by default deflates and Base64-encodes it. The separators and the encode list
 * are per-instance state, so changing them affects only records formatted afterwards.
 */
package com.evneren.eportal.redirection.util.debug;

import com.evneren.eportal.crypto.Base64Encoder;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.redirection.control.data.ProxyDataContainer;
import com.evneren.eportal.redirection.replacement.Comparison;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.Deflater;

public class DefaultFormatter implements DebugFormatter
{
    /**
     * Compared against the *_LEVEL constants: STOIC_LEVEL stops after the message field,
     * NOISY_LEVEL always adds request fields, VERBOSE_LEVEL adds them except for STATUS errors,
     * and FIELD_LEVEL never does.
     */
    public int fieldOutputLevel;
    /**
     * When true, encodeValue deflates and Base64-encodes request fields; when false they are
     * quoted and encoded like every other field.
     */
    public boolean compressFlag;

    private String m_encodeString;
    private String m_fieldSep;
    private String m_stringSep;
    private String m_endRecord;
    /**
     * Pairs of character and replacement, applied in list order by applyEncodeList and rebuilt
     * each time setEncodeList runs.
     */
    private ArrayList m_encodeList = null;

    /**
     * These are not final, so any code can reassign the values that convertError compares with
     * fieldOutputLevel.
     */
    public static int NOISY_LEVEL = 0;
    public static int VERBOSE_LEVEL = 1;
    public static int STOIC_LEVEL = 2;
    public static int FIELD_LEVEL = 3;

    private static final String DEFAULT_ENCODE_LIST = "#,\"";
    private static final String DEFAULT_ENCODE_STRING = "#";
    private static final String DEFAULT_ENDRECORD = "\n";
    private static final String DEFAULT_STRING_SEP = "\"";
    private static final String DEFAULT_FIELD_SEP = ",";

    public DefaultFormatter()
    {
        m_fieldSep = DEFAULT_FIELD_SEP;
        m_stringSep = DEFAULT_STRING_SEP;
        m_endRecord = DEFAULT_ENDRECORD;
        m_encodeString = DEFAULT_ENCODE_LIST;
        fieldOutputLevel = VERBOSE_LEVEL;
        compressFlag = true;
        // Builds m_encodeList; without it applyEncodeList would iterate a null list and fail on
        // the first quoted field.
        resetEncodeList();
    }

    public String getStringSeparator()
    {
        return m_stringSep;
    }

    public void setStringSeparator(String value)
    {
        m_stringSep = value;
    }

    public String getFieldSeparator()
    {
        return m_fieldSep;
    }

    public void setFieldSeparator(String value)
    {
        m_fieldSep = value;
    }

    public String getEndRecord()
    {
        return m_endRecord;
    }

    public void setEndRecord(String value)
    {
        m_endRecord = value;
    }

    /**
     * The order of characters in str is the order in which replacements run, so "#" must come
     * first or the "#" added by later replacements gets encoded again. A null str throws in
     * buildEncodeList at str.length().
     */
    public void setEncodeList(String str)
    {
        m_encodeString = str;
        buildEncodeList(m_encodeString);
    }

    public String getEncodeList()
    {
        return m_encodeString;
    }

    private void resetEncodeList()
    {
        setEncodeList(DEFAULT_ENCODE_LIST);
    }

    private void buildEncodeList(String str)
    {
        // Build an array list of all the characters in the string
        m_encodeList = new ArrayList(str.length());
        // One reused char array gives a one-character String on each pass; a duplicate character
        // adds a second pair that runs again over text already replaced.
        char[] chars = new char[1];
        for (int i = 0; i < str.length(); i++)
        {
            chars[0] = str.charAt(i);
            String charStr = new String(chars);
            NameValue nv = new NameValue(charStr, makeEncodedName(charStr));
            m_encodeList.add(nv);
        }
    }

    /**
     * For "," this gives "#44", for "\"" it gives "#34" and for "#" it gives "#35"; a null str
     * gives an empty string.
     */
    private String makeEncodedName(String str)
    {
        String encodedName = "";
        if (str != null)
        {
            encodedName = DEFAULT_ENCODE_STRING + charsToByteString(str);
        }
        return encodedName;
    }

    private String charsToByteString(String str)
    {
        String result = "";
        for (int i = 0; i < str.length(); i++)
        {
            result += charToByteString(str.charAt(i));
        }
        return result;
    }

    private String charToByteString(char ch)
    {
        // The cast keeps only the low eight bits and Byte.toString prints them as a signed
        // decimal, so char 233 yields "-23" and chars above 255 share codes with lower ones.
        byte b = (byte) ch;
        return byteToString(b);
    }

    private String byteToString(byte b)
    {
        Byte bb = new Byte(b);
        return bb.toString();
    }

    private class NameValue
    {
        protected String m_name;
        protected String m_value;

        protected NameValue(String name, String value)
        {
            m_name = "";
            m_value = "";
            m_name = name;
            m_value = value;
        }
    }


    /**
     * Runs every pair over the whole string in list order. With the default list, a,"b becomes
     * a#44#34b: "#" is handled first, so the "#" inside "#44" is not turned into "#3544".
     */
    private String applyEncodeList(String str)
    {
        String result = str;
        Iterator itr = m_encodeList.iterator();
        while (itr.hasNext())
        {
            NameValue nv = (NameValue) itr.next();
            result = Comparison.simpleReplaceString(result, nv.m_name, nv.m_value);
        }
        return result;
    }

    /**
     * A null str still yields an empty field made of two separators, which keeps the record's
     * column positions.
     */
    private String quoteString(String str)
    {
        String result = "";
        result += m_stringSep;
        if (str != null)
        {
            result += applyEncodeList(str);
        }
        result += m_stringSep;
        return result;
    }

    /**
     * Fields are written in a fixed order. The exception field appears only when an exception is
     * set, so the column count can differ between records.
     */
    public Object convertError(DebugError error)
    {
        StringBuffer result = new StringBuffer();

        boolean requestSaved = false;

        // Level
        result.append( quoteString( DebugError.getDebugString(error.getErrorLevel()) ) );
        result.append(m_fieldSep);

        // Time
        result.append( quoteString(String.valueOf(error.getTime())) );

        // The request context is read from DispatchUtilities on each call; outside a request it is
        // null and the host becomes "unknown".
        ProxyDataContainer container = null;
        if (DispatchUtilities.getPortalRequestContext() != null)
        {
            container = DispatchUtilities.getPortalRequestContext().getProxyDataContainer();
        }

        // Host
        if (container != null)
        {
            result.append(m_fieldSep);
            result.append(quoteString(container.getName()));
        }
        else
        {
            result.append(m_fieldSep);
            result.append(quoteString("unknown"));
        }

        result.append(m_fieldSep);
        // Event
        result.append( quoteString(error.getMessageText()) );

        // Only output the extended data if needed
        if (fieldOutputLevel != STOIC_LEVEL)
        {
            // Thread Name
            result.append(m_fieldSep);
            // Thread.toString gives the thread's name, priority and group, not only its name.
            result.append(quoteString(Thread.currentThread().toString()));

            // Description/Number
            if (error.getErrorNumber() != -1)
            {
                // -1 means no error number was set, and it is written as "unknown"; the line
                // number below follows the same rule.
                result.append( m_fieldSep );
                result.append( quoteString(String.valueOf(error.getErrorNumber())) );
            }
            else
            {
                result.append(m_fieldSep);
                result.append(quoteString("unknown"));
            }

            // Class name
            result.append( m_fieldSep );
            result.append( quoteString(error.getClassText()) );

            // Function name
            result.append( m_fieldSep );
            result.append( quoteString(error.getFunctionText()) );

            // Line number
            if (error.getLineNumber() != -1)
            {
                result.append( m_fieldSep );
                result.append( quoteString(String.valueOf(error.getLineNumber())) );
            }
            else
            {
                result.append( m_fieldSep );
                result.append( quoteString("unknown") );
            }

            // Exception data
            if (error.getException() != null)
            {
                result.append( m_fieldSep );
                // parseException turns the exception into text, which is then quoted and encoded
                // like the other fields.
                result.append( quoteString(error.parseException(error.getException())) );
            }

            try
            {
                // If there is no request context here, prox is null and an empty URL and empty
                // request fields are written.
                ProxyDataContainer prox = container;

                // Request data

                // Try to get the request data from the context
                if ( prox != null )
                {
                    result.append( m_fieldSep );
                    result.append( quoteString(prox.toUrl()) );

                    // NOISY_LEVEL always saves the request; VERBOSE_LEVEL saves it for every error
                    // level except DebugError.STATUS; FIELD_LEVEL and any other value never do.
                    // Example: a STATUS error at VERBOSE_LEVEL writes the URL, followed by empty
                    // fields.
                    if (fieldOutputLevel == NOISY_LEVEL || ( (fieldOutputLevel == VERBOSE_LEVEL)  &&  (error.getErrorLevel() != DebugError.STATUS) ) )
                    {
                        // Append all of the bytes of the request
                        appendRequestFields(result, prox);
                        // Records that request fields were written, so the empty placeholders
                        // below are skipped.
                        requestSaved = true;
                    }

                }

                // Don't bother appending error data if we have already saved the request
                if (!requestSaved)
                {
                    // Empty urn
                    if (prox==null)
                    {
                        // With no context the URL column is empty too; when a context exists its
                        // URL was already written above, so only the empty request fields follow.
                        result.append( m_fieldSep );
                        result.append( quoteString("") );
                    }
                    appendEmptyFields(result);
                }
                prox = null;
            }
            catch (ClassCastException e)
            {
                // A ClassCastException while reading the request yields an empty URL and empty
                // request fields, so the record still ends with placeholder columns.
                result.append( m_fieldSep );
                result.append( quoteString("") );
                e.printStackTrace();
                appendEmptyFields(result);
            }
            catch (Exception e)
            {
                // Any other exception is printed, and the record ends with whatever fields were
                // already appended.
                e.printStackTrace();
            }
        }

        return result.toString();
    }

    public String convertErrorToString(DebugError error)
    {
        // convertError returns result.toString(), a String, so the cast holds.
        return (String) convertError(error);
    }

    /**
     * Writes the data source first, then the proxy request text in four more fields, each through
     * encodeValue. A null anywhere in the getter chain becomes an empty quoted field instead of
     * throwing.
     */
    private void appendRequestFields(StringBuffer result, ProxyDataContainer prox)
    {
        if (prox != null)
        {
            result.append(m_fieldSep);

            // Append first the datasource

            if ( prox.getProxyRequest() == null || prox.getProxyRequest().getSubstituter() == null || prox.getProxyRequest().getSubstituter().getDataSource() ==null)
            {
                result.append( quoteString ( "" ));
            }
            else
            {
                result.append( encodeValue ( prox.getProxyRequest().getSubstituter().getDataSource().toString() ));
            }
            result.append(m_fieldSep);
            if ( prox.getProxyRequest() == null )
            {
                result.append( quoteString ( "" ));
            }
            else
            {
                result.append( encodeValue ( prox.getProxyRequest().toString() ));
            }
            result.append(m_fieldSep);
            if ( prox.getProxyRequest() == null )
            {
                result.append( quoteString ( "" ));
            }
            else
            {
                result.append( encodeValue ( prox.getProxyRequest().toString() ));
            }
            result.append(m_fieldSep);
            if ( prox.getProxyRequest() == null )
            {
                result.append( quoteString ( "" ));
            }
            else
            {
                result.append( encodeValue ( prox.getProxyRequest().toString() ));
            }
            result.append(m_fieldSep);
            if ( prox.getProxyRequest() == null )
            {
                result.append( quoteString ( "" ));
            }
            else
            {
                result.append( encodeValue ( prox.getProxyRequest().toString() ));
            }
        }
        else
        {
            appendEmptyFields(result);
        }
    }

    /**
     * Placeholder for the request columns when no request data is saved: four empty quoted fields,
     * each preceded by the field separator.
     */
    private void appendEmptyFields(StringBuffer result)
    {
        result.append( m_fieldSep );
        result.append( quoteString ( "" ));
        result.append( m_fieldSep );
        result.append( quoteString ( "" ));
        result.append( m_fieldSep );
        result.append( quoteString ( "" ));
        result.append( m_fieldSep );
        result.append( quoteString ( "" ));
    }

    /**
     * The compressed form is wrapped in a literal double quote rather than m_stringSep and skips
     * the encode list. It needs no escaping because Base64 output uses only letters, digits, "+",
     * "/" and "=".
     */
    String encodeValue(String str)
    {
        String finalStr = "";
        if (compressFlag)
        {
            finalStr += "\"";
            byte[] data = deflate(str);
            finalStr += encodeBase64(data) + "\"";
        }
        else
        {
            finalStr = quoteString(str);
        }
        return finalStr;
    }

    String toBase64(String s)
    {
        // getBytes uses the platform default charset, so the result for non-ASCII text can differ
        // between machines.
        return encodeBase64(s.getBytes());
    }

    String encodeBase64(byte[] data)
    {
        String result = "";
        result = Base64Encoder.toString( data );
        return result;
    }

    /**
     * Compresses the default-charset bytes of str into zlib format at the Deflater's default
     * level.
     */
    byte[] deflate(String str)
    {
        byte[] input,output;

        
        Deflater compresser = new Deflater();

        ByteArrayOutputStream myOut = new ByteArrayOutputStream();
    
        input = str.getBytes();
        byte[] buffer = new byte[1024];
    
    
        compresser.setInput(input);
        
        // finish() marks all input as supplied, and each deflate call then drains up to 1024 bytes
        // until finished() reports the stream complete; larger output simply takes more passes.
        while (!compresser.finished())
        {
            compresser.finish();
            int count = compresser.deflate(buffer);
            myOut.write(buffer, 0, count);
        }
        // end() frees the Deflater's native memory at once instead of waiting for garbage
        // collection.
        compresser.end();
        
        output = myOut.toByteArray();
    
        return output;
    }
}
