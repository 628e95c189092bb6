/*
 * Runs the two crypto commands, each in a JVM of its own, on a temporary portal home. Each test
 * checks what the command prints and what it does to the home's crypto.properties.
 */
package com.evneren.eportal.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.activation.PortalHome;
import com.evneren.eportal.config.Config;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/**
 * WriteCryptedPasswordCommand PASSWORD and CreateKeyCommand's key step.
 */
public class CryptoCommandsTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	/**
	 * Reads the whole key file, so the tests can compare its content before and after a command.
	 */
	private String keys() throws Exception
	{
		return new String(Files.readAllBytes(m_home.file("config/crypto.properties").toPath()));
	}

	@Test
	public void writeCryptedPasswordPrintsWhatDecryptsToIt() throws Exception
	{
		String out = m_home.runJava("", WriteCryptedPasswordCommand.class.getName(), "s3cret");
		String[] lines = out.trim().split("\n");
		assertEquals("Encrypted form of the password is:", lines[0]);
		// The decrypter reads its keys from the home's configuration, so portal.home is set and
		// the configuration reloaded before decrypting.
		System.setProperty("portal.home", m_home.m_home.getPath());
		Config.getConfig(m_home.m_home.getPath()).reload();
		assertEquals("s3cret", new CustomPasswordCrypter().decrypt(lines[1]));

		out = m_home.runJava("", WriteCryptedPasswordCommand.class.getName());
		assertTrue(out, out.contains("usage: $thisCommand <password to be crypted.>"));
	}

	@Test
	public void createKeyAppendsTheNextKeyOnlyAfterYes() throws Exception
	{
		String before = keys();
		// Standard input answers "no" to the first question, and the key file must stay
		// byte-for-byte the same.
		String out = m_home.runJava("no\n\n", "com.evneren.eportal.crypto.CreateKeyCommand");
		assertTrue(out, out.contains("Key creation canceled."));
		assertEquals(before, keys());

		out = m_home.runJava("yes\nno\n\n", "com.evneren.eportal.crypto.CreateKeyCommand");
		assertTrue(out, out.contains("Key creation successful."));
		assertTrue(keys(), keys().startsWith(before));
		// After "yes", exactly one line is appended: crypto.key.2 followed by a value with no
		// spaces, ending in a newline.
		assertTrue(keys(), keys().substring(before.length()).matches("crypto\\.key\\.2=\\S+\n"));
		assertFalse(out, out.contains("Updating stored credentials"));
	}
}
