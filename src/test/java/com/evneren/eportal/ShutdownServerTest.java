/*
 * Two tests drive the ShutdownServer tool through a PortalServer helper. The first starts a
 * server, runs the tool to its end, and checks the tool's message, that the server's JVM ended and
 * that the server printed its shutdown line. The second runs the tool with no server started and
 * expects a failure message and exit status 1.
 */
package com.evneren.eportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * PortalStop: ShutdownServer sends "quit" to the admin port the server recorded in
 * config/myAdministrationServices.properties, and the server shuts down and exits.
 */
public class ShutdownServerTest
{
	@Test
	public void shutdownServerStopsTheServer() throws Exception
	{
		PortalServer server = new PortalServer();
		try
		{
			server.start();
			String out = server.runToEnd("shutdown", "com.evneren.eportal.ShutdownServer");
			assertTrue(out, out.contains("Requested to shutdown the Server Application at 127.0.0.1:"));
			// waitFor with a timeout returns false after 60 seconds, so a server that ignores the
			// request fails here instead of hanging the test.
			assertTrue("the server's JVM ended", server.process().waitFor(60, TimeUnit.SECONDS));
			assertTrue(server.output("server"), server.output("server").contains("Server shutdown."));
		}
		finally
		{
			// In finally, kill runs whether an assertion above passed or failed.
			server.kill();
		}
	}

	@Test
	public void shutdownWithNoServerRunningExitsWithAnError() throws Exception
	{
		PortalServer server = new PortalServer();
		Process p = server.run("shutdown", "com.evneren.eportal.ShutdownServer");
		assertTrue("the shutdown tool ended", p.waitFor(60, TimeUnit.SECONDS));
		String out = server.output("shutdown");
		assertTrue(out, out.contains("Request to shutdown portal server at 127.0.0.1 failed."));
		// The 60-second waitFor above must come first, because exitValue throws if the process is
		// still running.
		assertEquals(out, 1, p.exitValue());
	}
}
