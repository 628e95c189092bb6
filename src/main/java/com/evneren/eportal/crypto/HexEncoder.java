package com.evneren.eportal.crypto;

import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;

/**
 * Hexadecimal text for bytes, two lower-case digits per byte (HexUnicodeEncoder writes four).
 */
public class HexEncoder {

	private static final char[] DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	public static char[] encode(byte[] bytes) {
		final int nBytes = bytes.length;
		char[] result = new char[nBytes << 1];
		int j = 0;
		for (int i = 0; i < nBytes; i++) {
			// Char for top four bits
			result[j++] = DIGITS[(0xF0 & bytes[i]) >>> 4];

			// Char for bottom four bits
			result[j++] = DIGITS[ 0x0F & bytes[i] ];
		}
		return result;
	}

	public static byte[] decode(char[] encoded) throws ShimSyntaxException {
		int rawLen = encoded.length;
		if ((rawLen % 2) != 0) {
			 throw new ShimSyntaxException("Invalid number of characters.");
		}
		byte[] raw = new byte[rawLen >> 1];
		for (int i = 0, j = 0; i < rawLen; i += 2, j++) {
			raw[j] = (byte) (((HexUnicodeEncoder.toDigit(encoded[i], i) << 4) | HexUnicodeEncoder.toDigit(encoded[i + 1], i + 1)) & 0xFF);
		}
		return raw;
	}
}
