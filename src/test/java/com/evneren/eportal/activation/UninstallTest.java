package com.evneren.eportal.activation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;

/**
 * PortalUninstall: asks twice and removes the portal home when its JVM exits.
 */
public class UninstallTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	/** Runs "portal PortalUninstall" in its own JVM, as the launcher does. */
	private void uninstall(String answers) throws Exception
	{
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"), "-Dportal.home=" + m_home.m_home,
			Main.class.getName(), "PortalUninstall").redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try (OutputStream in = p.getOutputStream())
		{
			in.write(answers.getBytes());
		}
		p.waitFor();
	}

	@Test
	public void uninstallRemovesTheHomeOnlyAfterYes() throws Exception
	{
		uninstall("n\ny\nno\n");
		assertTrue(m_home.file("config/config.properties").isFile());

		uninstall("n\ny\nyes\n");
		assertFalse(m_home.m_home.exists());
	}
}
