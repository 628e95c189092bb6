package com.evneren.eportal.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Collection of methods for use with URL encoding and decoding.
 */
public class EnportalURLEncoder {
	/**
	 * Decode a string with UTF-8 encoding
	 * @param	value
	 * @return decoded string
	 */
	public static String decode(String value) {
		String result = null;
		try {
			// Besides decoding % escapes, URLDecoder turns '+' into a space. Null is returned only
			// if UTF-8 is reported unsupported.
			result = URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	/**
	 * Encode a string with UTF-8 encoding
	 * @param	value
	 * @return encoded string
	 */
	public static String encode(String value) {
		String result = null;
		try {
			// URLEncoder encodes a space as '+', not "%20". encodeSpace gives "%20".
			result = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}
	
	/**
	 * Replace whitespace with %20 encoding
	 * @param	value
	 * @return encoded string
	 */
	public static String encodeSpace(String value) {
		String encodedString = Constants.EMPTY_STRING;
		// Null input gives null, and an empty string gives an empty string.
		if (value == null) return null;

		for (int i = 0; i < value.length(); i++) {
			// Every whitespace character, including tab and newline, becomes "%20", and nothing
			// else is encoded. For example, "a b\tc" gives "a%20b%20c".
			if (!Character.isWhitespace(value.charAt(i))) {
				encodedString += value.charAt(i);
			} else {
				encodedString += "%20";
			}
		}
		
		return encodedString;
	}
	
	/**
	 * Class declaration to prevent construction
	 */
	private EnportalURLEncoder() {
		// Noncreatable class
	}
}
