package com.evneren.eportal.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The launcher's commands of the first issue: Version, a mistyped command, ClassExec.
 */
public class MainTest
{
	private PortalHome m_home;

	/** The class ClassExec runs in the tests below. */
	public static class Probe
	{
		static String[] c_args;

		public static void main(String[] args)
		{
			c_args = args;
		}
	}

	@Before
	public void setUp() throws Exception
	{
		m_home = new PortalHome();
	}

	@After
	public void tearDown() throws Exception
	{
		m_home.delete();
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

	@Test
	public void classExecRunsTheClassInThisJvm()
	{
		Probe.c_args = null;
		m_home.run("ClassExec", Probe.class.getName(), "a b");
		assertNotNull(Probe.c_args);
		assertEquals("a b", Probe.c_args[Probe.c_args.length - 1]);

		String out = m_home.run("ClassExec", "no.such.Clazz");
		assertTrue(out, out.contains("ClassNotFoundException"));
	}
}
