/*
 * Converts between strings and hex text of their UTF-8 bytes, and offers static helpers that print
 * bytes and chars as lowercase hex. encode writes the UTF-8 bytes through HexEncoder, and
 * decode(expression, "hex") reads that form back as UTF-8.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.crypto.HexEncoder;

import java.io.UnsupportedEncodingException;

public class UTF8Utility implements ShimUtility {
    public UTF8Utility() {
    }

    /**
     * Writes the high byte first, so char 0x00E9 gives "00e9".
     */
    public static String charToHex(char val) {
        return new StringBuffer().append(byteToHex((byte)(val >>> 8))).append(byteToHex((byte)(255 & val))).toString();
    }

    /**
     * val >> 4 sign-extends a negative byte, and the & 15 mask keeps only the high nibble, so byte
     * 0xE9 (-23) becomes "e9".
     */
    public static String byteToHex(byte val) {
        char[] hexdigit = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] carray = new char[]{hexdigit[val >> 4 & 15], hexdigit[val & 15]};
        return new String(carray);
    }

    /**
     * Prints one line per byte in the form var[i] = 0x.. for inspection.
     */
    public static void printBytes(byte[] buff, String var) {
        
            for(int i = 0; i < buff.length; ++i) {
                System.out.println(new StringBuffer().append(var).append("[").append(i).append("] = ").append("0x").append(byteToHex(buff[i])).toString());
            }

        
    }

    /**
     * Re-reads the default-charset bytes of expression as UTF-8, so the text comes back unchanged
     * when the default charset is UTF-8. Returns null only if the charset name is rejected.
     */
    public String decode(String expression) {
        
            String retVal = null;

            try {
                retVal = new String(expression.getBytes(), "UTF8");
            } catch (UnsupportedEncodingException e) {
                ;
            }

            return retVal;
        
    }

    /**
     * Only "hex", ignoring case, is accepted; the bytes that HexEncoder decodes are read as UTF-8.
     */
    public String decode(String expression, String method) throws ShimSyntaxException {
        
            String retVal = null;
            if (!method.equalsIgnoreCase("hex")) {
                throw new ShimSyntaxException(new StringBuffer().append(" encode method: ' ").append(method).append(" ' is not supported.").toString());
            } else {
                byte[] buff = HexEncoder.decode(expression.toCharArray());

                try {
                    retVal = new String(buff, "UTF8");
                } catch (UnsupportedEncodingException e) {
                    ;
                }

                return retVal;
            }
        
    }

    /**
     * Writes the form that decode(expression, "hex") reads: UTF-8 bytes turned into HexEncoder
     * text.
     */
    public String encode(String expression) {
        
            byte[] tmp = null;

            try {
                tmp = expression.getBytes("UTF8");
            } catch (UnsupportedEncodingException e) {
                ;
            }

            char[] retVal = HexEncoder.encode(tmp);
            return new String(retVal);
        
    }
}
