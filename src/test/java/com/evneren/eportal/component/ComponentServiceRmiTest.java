package com.evneren.eportal.component;

import static org.junit.Assert.assertTrue;

import com.evneren.eportal.PortalServer;

import org.junit.Test;

/**
 * The component and package services of a started server, used by a client over RMI.
 */
public class ComponentServiceRmiTest
{
	@Test
	public void aClientUsesComponentsStylesAndPackages() throws Exception
	{
		PortalServer server = new PortalServer();
		try
		{
			server.start();
			String out = server.runToEnd("componentclient", "com.evneren.eportal.component.ComponentClientProgram");
			// the style comes from the default XML load
			assertTrue(out, out.contains("style=#333b66"));
			assertTrue(out, out.contains("title=News"));
			assertTrue(out, out.contains("assignable=true"));
			// without a licence no package may add targets
			assertTrue(out, out.contains("canAdd=false"));
		}
		finally
		{
			server.kill();
		}
	}
}
