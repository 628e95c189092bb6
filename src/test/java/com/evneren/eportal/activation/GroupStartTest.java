package com.evneren.eportal.activation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/**
 * AllStart and AllStop (MultiActivator): the tiers whose host key resolves, in order.
 */
public class GroupStartTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	private static void assertInOrder(String text, String... parts)
	{
		int at = -1;
		for (int i = 0; i < parts.length; i++)
		{
			int next = text.indexOf(parts[i], at + 1);
			assertTrue(parts[i] + " after position " + at + " in\n" + text, next > at);
			at = next;
		}
	}

	@Test
	public void allStartAndAllStopWriteEachTierInOrder() throws Exception
	{
		m_home.run("AllStart");
		String script = m_home.scriptText();
		assertInOrder(script, "#!/bin/sh", "com.evneren.eportal.ServerApp",
			"com.evneren.eportal.JSPServletEngine start", "-k start");
		// persist.properties does not select the local Hypersonic database
		assertFalse(script, script.contains("org.hsqldb"));
		assertTrue(m_home.file("temp/workers.properties").isFile());

		m_home.run("AllStop");
		assertInOrder(m_home.scriptText(), "-k stop", "com.evneren.eportal.JSPServletEngine stop",
			"com.evneren.eportal.ShutdownServer");

		// a tier whose host key names no host on this system is left out
		m_home.run("-Dactivation.multi.hostkey.jsp=hosts.jsp.7.host", "Start");
		script = m_home.scriptText();
		assertFalse(script, script.contains("JSPServletEngine"));
		assertInOrder(script, "com.evneren.eportal.ServerApp", "-k start");
	}
}
