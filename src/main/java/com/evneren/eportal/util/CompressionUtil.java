package com.evneren.eportal.util;

import com.evneren.eportal.crypto.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Utility class to compress and Base64 encode strings, and to reverse it.
 */
public class CompressionUtil {
	/**
	 * Both compress and decompress write into this one buffer, so output longer than it is cut to
	 * its length.
	 */
	private byte[] m_buffer = null;  // Inflator/Deflator buffer

	private static final String CHARSET = "UTF-8";
	/**
	 * 16*2*1024 = 32768 bytes.
	 */
	private static final int DEFAULT_SIZE = 16*2*1024;

	/**
	 * 1) Base64 decode a compressed string and 2) decompress it.
	 * @param data
	 * @return String - null if there's an error, uncompressed string if it worked.
	 */
	public String decodeDecompress(byte[] data) {
		byte[] decoded;
		String decompressed;

		decoded = Base64Encoder.decode(data);
		decompressed = decompress(decoded);
		return decompressed;
	}

	/**
	 * 1) Compress a string and 2) Base64 encode it.
	 * @param	src string to compress
	 * @return
	 */
	public byte[] compressEncode(String src) {
		byte[] srcBytes = src.getBytes(StandardCharsets.UTF_8);
		byte[] compressBytes = compress(srcBytes);
		return Base64Encoder.encode(compressBytes);
	}

	/**
	 * Decompress the first part only of the passed in byte array.
	 * @param data
	 * @return
	 */
	public String decompress(byte[] data) {
		String result = null;

		// nowrap is false, so a zlib header is expected, the same wrapper that compress writes.
		Inflater inflater = new Inflater(false);
		inflater.setInput(data);

		int resultLength = 0;		
		try {
			// A single inflate call fills at most m_buffer.length bytes. Any further output is
			// dropped.
			resultLength = inflater.inflate(m_buffer);
			result = new String(m_buffer, 0, resultLength, CHARSET);
		} catch (UnsupportedEncodingException e) {
		} catch (DataFormatException e) {
		} finally {
			inflater.end();
		}

		// Null when the data is not valid deflate input or the charset is not supported.
		return result;
	}
	
	/**
	 * Create a compressed string as a byte array.
	 * @param src
	 * @return
	 */
	public byte[] compress(byte[] src) {
		// nowrap is false here as well, so decompress can read this output.
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, false);

		deflater.setInput(src);
		deflater.finish();
		int len = deflater.deflate(m_buffer);
		deflater.end();

		byte[] result = new byte[len];	// return value
		// Only len bytes are copied, so the result has exactly the compressed length.
		for (int index = 0; index < len; index++) {
			result[index] = m_buffer[index];
		}
		return result;
	}

	public CompressionUtil(int size) {
		m_buffer = new byte[size];
	}

	public CompressionUtil() {
		this(DEFAULT_SIZE);
	}
}
