/*
 * Converts strings to and from HexUnicodeEncoder text. decode turns encoded text into bytes and
 * builds a String with the platform default charset, and encode(expression) encodes the
 * default-charset bytes.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.crypto.Base64Encoder;
import com.evneren.eportal.crypto.HexUnicodeEncoder;

public class HexUnicodeUtility implements ShimUtility {
    public HexUnicodeUtility() {
    }

    public String decode(String expression) throws ShimSyntaxException {
        
            char[] tmp = expression.toCharArray();
            byte[] buff = HexUnicodeEncoder.decode(tmp);
            return new String(buff);
        
    }

    /**
     * method, matched ignoring case, picks Base64Encoder or HexUnicodeEncoder to decode the input
     * into bytes, which are then encoded with HexUnicodeEncoder. Any other method throws
     * ShimSyntaxException.
     */
    public String encode(String expression, String method) throws ShimSyntaxException {
        
            byte[] rawVals = null;
            if (method.equalsIgnoreCase("base64")) {
                rawVals = Base64Encoder.decode(expression.getBytes());
            } else {
                if (!method.equalsIgnoreCase("hex")) {
                    throw new ShimSyntaxException(new StringBuffer().append(" encode method: ' ").append(method).append(" ' is not supported.").toString());
                }

                rawVals = HexUnicodeEncoder.decode(expression.toCharArray());
            }

            char[] cvals = HexUnicodeEncoder.encode(rawVals);
            return new String(cvals);
        
    }

    public String encode(String expression) {
        
            byte[] rawVals = expression.getBytes();
            char[] realValues = HexUnicodeEncoder.encode(rawVals);
            return new String(realValues);
        
    }
}
