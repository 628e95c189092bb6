/*
 * Round-trips text through UTF8Encoder and CompressionUtil. The tests check the escaped form, how
 * a cut-short escape at the end is read, and that compressed and encoded text decodes back whole.
 */
package com.evneren.eportal.util;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

/**
 * UTF8Encoder writes every byte outside plain ASCII as "_0x" and two hex digits, and reads it back.
 */
public class UTF8EncoderTest
{
	@Test
	public void encodeAndDecode()
	{
		// é is the UTF-8 bytes c3 a9 and the space is byte 20, so each becomes its own escape
		// while the plain letters stay as they are.
		assertEquals("caf_0xc3_0xa9_0x20bar", UTF8Encoder.encode("caf\u00e9 bar"));
		assertEquals("caf\u00e9 bar", UTF8Encoder.decode("caf_0xc3_0xa9_0x20bar"));
		assertEquals("a_b", UTF8Encoder.decode2("a_b"));
		assertEquals("1+1 = 2", UTF8Encoder.decode(UTF8Encoder.encode("1+1 = 2")));
	}

	@Test
	public void anEscapeCutShortAtTheEndIsKeptAsItIs()
	{
		// A trailing "_0x" followed by no hex digit or by one is not a full escape, so it passes
		// through unchanged.
		assertEquals("My Channel_0x", UTF8Encoder.decode("My_0x20Channel_0x"));
		assertEquals("My Channel_0x4", UTF8Encoder.decode("My_0x20Channel_0x4"));
	}

	@Test
	public void textWhoseCompressedFormOutgrowsTheBufferComesBackWhole()
	{
		StringBuilder text = new StringBuilder();
		// Seed 1 gives the same 500 letters on every run.
		Random random = new Random(1);
		for (int i = 0; i < 500; i++)
			text.append((char) ('a' + random.nextInt(26)));
		// The test's name has the compressed form of these letters outgrowing the 100 passed here,
		// so the round trip must cope with a result larger than that.
		CompressionUtil util = new CompressionUtil(100);
		assertEquals(text.toString(), util.decodeDecompress(util.compressEncode(text.toString())));
	}
}
