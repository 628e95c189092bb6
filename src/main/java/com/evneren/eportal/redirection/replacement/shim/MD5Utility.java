/*
 * Produces Base64 text of the MD5 digest of an input. Each public hash method reduces its input to
 * bytes and passes them to hash(byte[]), which digests them and Base64-encodes the digest.
 */
package com.evneren.eportal.redirection.replacement.shim;

import com.evneren.eportal.crypto.Base64Encoder;
import com.evneren.eportal.crypto.HexEncoder;
import com.evneren.eportal.util.EnportalURLEncoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utility implements ShimUtility {
    public MD5Utility() {
    }

    /**
     * A new MessageDigest is obtained on each call, so calls share no digest state.
     */
    protected String hash(byte[] data) {
        
            byte[] digest = null;

            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(data);
                digest = md.digest();
            } catch (NoSuchAlgorithmException e) {
                ;
            }

            byte[] cvals = Base64Encoder.encode(digest);
            return new String(cvals);
        
    }

    /**
     * method, matched ignoring case, says how expression is stored. "base64" and "hex" are decoded
     * with Base64Encoder and HexEncoder, while "url" is URL-decoded and then turned into
     * default-charset bytes. Anything else throws ShimSyntaxException before any hashing.
     */
    public String hash(String expression, String method) throws ShimSyntaxException {
        
            byte[] rawVals = null;
            if (method.equalsIgnoreCase("base64")) {
                rawVals = Base64Encoder.decode(expression.getBytes());
            } else if (method.equalsIgnoreCase("hex")) {
                rawVals = HexEncoder.decode(expression.toCharArray());
            } else {
                if (!method.equalsIgnoreCase("url")) {
                    throw new ShimSyntaxException(new StringBuffer().append(" encode method: ' ").append(method).append(" ' is not supported.").toString());
                }

                rawVals = EnportalURLEncoder.decode(expression).getBytes();
            }

            return this.hash(rawVals);
        
    }

    /**
     * Hashes the platform default-charset bytes, so the same text can hash differently under a
     * different default charset.
     */
    public String hash(String expression) {
        
            byte[] rawVals = expression.getBytes();
            return this.hash(rawVals);
        
    }
}
