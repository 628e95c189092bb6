package com.evneren.eportal.redirection.replacement.request;

import com.evneren.eportal.redirection.control.data.HTTPHeader;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.SubstituterEncodingUtil;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class RequestSubstituter implements Substituter {

    private static final String REQUEST_PREFIX = "request";

    private static final String HEADER_OUTPUT_PREFIX = "outputheader";

    private static final String HEADER_INPUT_PREFIX = "inputheader";

    public RequestSubstituter() {
        super();
    }

    public Substituter getInstance() {
        return this;
    }

    /**
     * Buffer form: the key keeps its colon and the value drops it, as in the String form. For
     * "request:x" the key is "request:" and the value "x". A non-null result is copied and run
     * through the shared encoder.
     */
    public StringBuffer getValue(StringBuffer keybuf, SubstituterData vars) throws CRSException {
        String key = getPrefixWithColon(keybuf.toString());
        String value = getAfterColon(keybuf.toString());
        String result = resolveValue(key, value, vars);
        StringBuffer retValue = null;

        if (result != null) {
            retValue = new StringBuffer(result);
            retValue = SubstituterEncodingUtil.getInstance().encode(retValue);
        }
        return retValue;
    }

    /**
     * String form: the key keeps its colon and the value drops it. For "inputheader[0]:Host" the
     * key is "inputheader[0]:" and the value "Host".
     */
    public String getValue(String keybuf, SubstituterData vars) throws CRSException {
        String key = getPrefixWithColon(keybuf);
        String value = getAfterColon(keybuf);
        String result = resolveValue(key, value, vars);
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(
                2,
                getClass().getName(),
                "getValue",
                "  Request Evaluation of '" + key + ":" + value + "}' results in '" + result + "'");
        }

        // The encoder always receives a non-null string, since resolveValue turns null into
        // "null".
        return SubstituterEncodingUtil.getInstance().encode(result);
    }

    /**
     * Helper method call to actually get the value
     * 
     * @param key the prefix
     * @param value the value
     * @param vars the variable
     * @return the value for the given prefix/variable pair
     */
    private String resolveValue(String key, String value, SubstituterData vars) {
        // This starts blank, so an unknown prefix, a bad index or a caught NullPointerException
        // yields "" rather than null.
        String result = "";

        try {
            if (key.startsWith(HEADER_INPUT_PREFIX)) {
                // first side of the colon is inputheader
                if (key.endsWith("]:")) {
                    // The index lies between the first "[" and the trailing "]:". Length minus 2
                    // drops those two characters, so "inputheader[ 2 ]:" gives " 2 ", trimmed to
                    // "2".
                    int index = key.indexOf("[");

                    if (index != -1) {

                        String indexString = key.substring(index + 1, key.length() - 2);
                        indexString = indexString.trim();

                        try // want to make sure that the number can be parsed
                        // correctly
                        {
                            // A negative or too-large number still parses here; getHeaderValueAt
                            // rejects it and returns null.
                            int number = new Integer(indexString).intValue();
                            // now pull out the value
                            result = getHeaderValueAt(vars.getVarInput(), value, number);
                        } catch (NumberFormatException e) {
                            /*
                             * an index that is not a number leaves the result blank
                             */
                        }

                    }
                    // with an array specified
                } else {
                    result = getHeaderValue(vars.getVarInput(), value);
                }
            } else if (key.startsWith(HEADER_OUTPUT_PREFIX)) {
                // first side of the colon is outputheader
                if (key.endsWith("]:")) {
                    // This is the same index parsing as for input headers, but it reads from the
                    // output side data.
                    int index = key.indexOf("[");

                    if (index != -1) {

                        String indexString = key.substring(index + 1, key.length() - 2);
                        indexString = indexString.trim();

                        try // want to make sure that the number can be parsed
                        // correctly
                        {
                            int number = new Integer(indexString).intValue();
                            // now pull out the value
                            result = getHeaderValueAt(vars.getVarOutput(), value, number);
                        } catch (NumberFormatException e) {
                            /*
                             * an index that is not a number leaves the result blank
                             */
                        }

                    }
                    // with an array specified
                } else {
                    result = getHeaderValue(vars.getVarOutput(), value);
                }

            } else if (key.startsWith(REQUEST_PREFIX) && (!key.endsWith("]"))) {
                // first side of the colon is request

                result = getBlankValue(vars.getVarInput(), value);
            }
        } catch (NullPointerException e) {
            // The exception is printed and swallowed; result keeps whatever it held, normally "".
            e.printStackTrace();
        }

        // if null was found, return "null"
        if (result == null) {
            // A header that is absent comes back as the four-character text "null", not as a Java
            // null.
            result = "null";
        }

        return result;
    }

    /**
     * Returns a blank value. Useful for trying to match the existance of a header.
     * 
     * @param proxyData the data used for finding a value
     * @param key the key for the value to find
     * @return always an empty String
     */
    private String getBlankValue(ProxyData proxyData, String key) {
        String proxyHeader = "";

        return proxyHeader;
    }

    /**
     * This method will get the value at an index from the given Header. Return null if the header or index is bad
     * 
     * @param proxyData the ProxyData to process
     * @param key the key to find in the proxy data
     * @param index the place to look for the value
     * @return the header value at the given key/index pair
     */
    private String getHeaderValueAt(ProxyData proxyData, String key, int index) {
        String proxyHeader = null;

        HTTPHeader headerObj = proxyData.getHeaderObject(key);

        // Valid indexes run from 0 to getNumValues() minus 1. A missing header or any other index
        // gives null.
        if ((headerObj != null) && (index > -1) && (index < headerObj.getNumValues())) {
            proxyHeader = headerObj.getValue(index);
        }

        return proxyHeader;
    }

    /**
     * This will get the value associated with a HTTPHeader from the given ProxyData.
     * 
     * @param proxyData the ProxyData to process
     * @param key the key to find in the proxy data
     */
    private String getHeaderValue(ProxyData proxyData, String key) {
        String proxyHeader = null;

        proxyHeader = proxyData.getHeader(key);

        return proxyHeader;
    }

    /**
     * Determines if the given key starts with a prefix this substituter handles.
     * 
     * @param keybuff the key to process
     * @return true if the key has a known prefix
     */
    public boolean canDo(StringBuffer keybuff) {
        String key = getBeforeColon(keybuff);
        return hasKnownPrefix(key);
    }

    /**
     * Determines if the given key starts with a prefix this substituter handles.
     * 
     * @param keystr the key to process
     * @return true if the key has a known prefix
     */
    public boolean canDo(String keystr) {
        String key = getPrefixWithColon(keystr);
        return hasKnownPrefix(key);
    }

    /**
     * Matching uses startsWith only, so keys such as "requests" or "inputheaderX" also count as
     * handled.
     */
    private boolean hasKnownPrefix(String key) {
        boolean result = false;
        if (key.startsWith(HEADER_INPUT_PREFIX)) {
            result = true;

        } else if (key.startsWith(HEADER_OUTPUT_PREFIX)) {
            result = true;

        } else if (key.startsWith(REQUEST_PREFIX)) {

            result = true;
        }
        return result;
    }

    // the returned text starts with the colon itself
    private String getAfterColon(StringBuffer keybuf) {
        int firstPos;
        String key = "";

        firstPos = Buffer.indexOf_sb(keybuf, ":");
        if (firstPos != -1) {
            key = keybuf.substring(firstPos, keybuf.length());
        }
        return key;
    }

    /**
     * External Interface specific method call for returning the information right of the colon. This is intended for
     * Substituter's external usage.
     * 
     * @param buffer the buffer to look for the colon
     * @return the String after the colon
     */
    private String getAfterColon(String buffer) {
        int firstPos = buffer.indexOf(":");

        String key = "";
        if (firstPos != -1) {
            key = buffer.substring(firstPos + 1, buffer.length());
        }
        return key;
    }

    private String getBeforeColon(StringBuffer keybuf) {
        // With no colon the result is "", which matches no prefix, so canDo returns false.
        int firstPos = Buffer.indexOf_sb(keybuf, ":");

        String key = "";
        if (firstPos != -1) {
            key = keybuf.substring(0, firstPos);
        }

        return key;
    }

    /**
     * External Interface specific method call for returning the information left of the colon. This is intended for
     * Substituter's external usage.
     * 
     * @param buffer the buffer to look for the colon
     * @return the String up to and including the colon
     */
    private String getPrefixWithColon(String buffer) {
        // The colon is kept: "outputheader:Location" yields "outputheader:".
        int firstPos = buffer.indexOf(":");

        String key = "";
        if (firstPos != -1) {
            key = buffer.substring(0, firstPos + 1);
        }

        return key;
    }

    /**
     * Returns the prefix of this substituter, "inputheader".
     */
    public String getPrefix() {
        // Only the input header prefix is reported, although canDo also accepts "outputheader" and
        // "request".
        return HEADER_INPUT_PREFIX;
    }
}
