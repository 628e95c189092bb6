/*
 * Converts bytes to and from groups of four lowercase hex characters, where each byte becomes "00"
 * followed by its two hex digits; decode reverses encode.
 */
package com.evneren.eportal.crypto;

import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;

public class HexUnicodeEncoder {

	private static final char[] DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	public static char[] encode(byte[] bytes) {
		final int nBytes = bytes.length;
		// Each byte takes four chars. For example, 0x4A gives "004a", and -1 gives "00ff" because
		// masking the sign-extended int keeps only the low eight bits.
		char[] result = new char[nBytes << 2];
		int j = 0;
		for (int i = 0; i < nBytes; i++) {
			// Char for the high byte
			result[j++] = DIGITS[0];
			result[j++] = DIGITS[0];

			// Char for top four bits
			result[j++] = DIGITS[(0xF0 & bytes[i]) >>> 4];

			// Char for bottom four bits
			result[j++] = DIGITS[ 0x0F & bytes[i] ];
		}
		return result;
	}


	protected static int toDigit(char ch, int index) throws ShimSyntaxException {
		int digit = Character.digit(ch, 16); 
		if (digit == -1) {
			throw new ShimSyntaxException("Illegal hexadecimal charcter " +
						ch + " at index " + index);
		}
		return digit;
	}

	public static byte[] decode(char[] encoded) throws ShimSyntaxException {
		int i = 0;
		int rawLen = encoded.length;
		// A length that is not a multiple of four is rejected before any byte is written.
		if ((rawLen % 4) != 0) {
			 throw new ShimSyntaxException("Invalid number of characters.");
		}
		byte[] raw = new byte[rawLen >> 2];
		int j = 0;
		while (i < rawLen) {
			// The first two characters of each group are skipped without being read. Only the
			// third and fourth are parsed, and each one's index goes into the error message.
			i++;
			i++;
			int temp = toDigit(encoded[i], i) << 4;
			i++;
			temp |= toDigit(encoded[i], i);
			i++;
			raw[j] =  (byte)(temp & 0xFF);
			j++;
		}
		return raw;
	}
}
