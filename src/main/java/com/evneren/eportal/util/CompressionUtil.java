package com.evneren.eportal.util;

import com.evneren.eportal.crypto.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Utility class to compress and Base64 encode strings, and to reverse it.
 */
public class CompressionUtil {
	/**
	 * Both compress and decompress write into this one buffer, which is grown when output fills it.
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
			// While output fills m_buffer, it is grown and inflating goes on after what is there.
			resultLength = inflater.inflate(m_buffer);
			while (resultLength == m_buffer.length) {
				m_buffer = Arrays.copyOf(m_buffer, m_buffer.length * 2 + 1);
				resultLength += inflater.inflate(m_buffer, resultLength, m_buffer.length - resultLength);
			}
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
		// While output fills m_buffer, it is grown and deflating goes on after what is there.
		while (len == m_buffer.length) {
			m_buffer = Arrays.copyOf(m_buffer, m_buffer.length * 2 + 1);
			len += deflater.deflate(m_buffer, len, m_buffer.length - len);
		}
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
