package com.evneren.viador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * ViadorUtil's DES and hex round trip, on text of the test's own (its main is not run here: it
 * decodes a string the code carries).
 */
public class ViadorUtilTest
{
	@Test
	public void encryptedTextIsHexAndDecryptsBack()
	{
		ViadorUtil util = new ViadorUtil();
		String encrypted = util.encrypt("hello portal");
		// twelve characters pad to two 8-byte blocks, two hex digits a byte
		assertEquals(32, encrypted.length());
		assertTrue(encrypted, encrypted.matches("[0-9A-F]+"));
		assertEquals("hello portal", util.decrypt(encrypted));

		String key = "k3y-8chr";
		String other = util.encrypt("hello portal", key.getBytes());
		assertNotEquals(encrypted, other);
		assertEquals("hello portal", util.decrypt(other, key));
	}

	@Test
	public void leadingSpacesSurviveTheRoundTrip()
	{
		ViadorUtil util = new ViadorUtil();
		assertEquals("  indented", util.decrypt(util.encrypt("  indented")));
	}

	@Test
	public void aBlockOfExactlyEightBytesIsNotPadded()
	{
		ViadorUtil util = new ViadorUtil();
		assertEquals(8, util.padString("12345678").length);
		assertEquals(16, util.padString("123456789").length);
		assertEquals(16, util.encrypt("12345678").length());
	}

	@Test(expected = IllegalArgumentException.class)
	public void aKeyOfAnotherLengthIsRefused()
	{
		new ViadorUtil().decrypt("00", "short");
	}
}
