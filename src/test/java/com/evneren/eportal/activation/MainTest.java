package com.evneren.eportal.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

/**
 * The launcher's commands: Version, a mistyped command, ClassExec.
 */
public class MainTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	/** A nested class (a $ in its name) that ClassExec runs below: prints its arguments. */
	public static class Probe
	{
		public static void main(String[] args)
		{
			System.out.println(Arrays.asList(args));
		}
	}

	@Test
	public void versionPrintsTheVersionFileAndJava()
	{
		String out = m_home.run("Version");
		assertTrue(out, out.contains("Portal version: 1.0"));
		assertTrue(out, out.contains("Portal build:   20261217.0001"));
		assertTrue(out, out.contains("version \"" + System.getProperty("java.version")));
		assertFalse(m_home.script().exists());
	}

	@Test
	public void mistypedCommandGivesTheHint()
	{
		String out = m_home.run("Versoin");
		assertTrue(out, out.contains("Did you mistype the Portal command?"));
		assertFalse(out, out.contains("Portal version"));
	}

	/** Runs the script the last command wrote, as the launcher does; returns what it printed. */
	private String scriptOutput() throws Exception
	{
		Process p = new ProcessBuilder("sh", m_home.script().getPath()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	@Test
	public void classExecHandsTheMainOnlyItsArguments() throws Exception
	{
		m_home.run("ClassExec", "com.evneren.eportal.redirection.util.net.NetMaskChecker", "127.0.0.1");
		String out = scriptOutput();
		assertTrue(out, out.contains("Checking 127.0.0.1\nNetwork 127.0.0.1\nMask 255.255.255.255\nResult = true\n"));
		assertFalse(out, out.contains("UnknownHostException"));

		m_home.run("ClassExec", Probe.class.getName(), "a b", "c");
		assertEquals("[a b, c]\n", scriptOutput());
	}
}
