package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.crypto.Base64Encoder;
import com.evneren.eportal.crypto.HexEncoder;

/**
 * Shim utility for base64 encoding and decoding.
 */

public class Base64Utility implements ShimUtility {

    /**
     * Takes base 64 and makes it regular
     * 
     * @param str the base64 text
     * @return the decoded text
     */
    public String decode(String str) {
        // getBytes and new String both use the platform default charset, so non-ASCII text only
        // round-trips where that charset is the same.
        byte data[] = str.getBytes();
        data = Base64Encoder.decode(data);
        return new String(data);
    }

    /**
     * Encode a given String in base64 format.
     * 
     * @param src
     *            The String (or other format) to encode to
     * @param format
     *            the format to encode the string from
     * @return the String in base64 format
     */
    public String encode(String src, String format) throws ShimSyntaxException {

        byte[] result = null;

        // Format names match regardless of case; a null format throws NullPointerException.
        if (format.equalsIgnoreCase("base64")) {
            // decode to simple text
            byte data[] = src.getBytes();
            // Decoding and re-encoding means the input must already be valid base64; the output is
            // the encoder's form of the same bytes.
            data = Base64Encoder.decode(data);
            result = Base64Encoder.encode(data);

        } else if (format.equalsIgnoreCase("hex")) {

            // decode to physical format
            byte data[] = HexEncoder.decode(src.toCharArray());
            // The hex text is turned into raw bytes first: "4142" gives bytes 0x41 0x42, which
            // encode as "QUI=".
            result = Base64Encoder.encode(data);

        } else {
            // Every format other than base64 and hex is rejected here.
            throw new ShimSyntaxException(" encode method: ' " + format + " ' is not supported.");
        }

        return new String(result);
    }

    /**
     * Encode a String to the base64 format. Assumes the string itself is simple cleartext.
     * 
     * @param src
     *            the input string
     * @return the string in base64 format
     */
    public String encode(String src) {
        // This uses the default charset again; "AB" gives "QUI=".
        byte data[] = src.getBytes();
        byte encodedData[] = Base64Encoder.encode(data);
        return new String(encodedData);
    }

}
