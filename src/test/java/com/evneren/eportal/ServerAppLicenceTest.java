package com.evneren.eportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

/**
 * The licence check stays in force: started normally, ServerApp stops at it with the code's
 * message, also when the licence file holds a well-formed licence that no key verifies.
 */
public class ServerAppLicenceTest
{
	@Test
	public void serverAppStopsAtTheLicenceCheck() throws Exception
	{
		PortalServer server = new PortalServer();
		try (Writer w = new FileWriter(server.file("config/license.dat")))
		{
			w.write("FEATURE,server.ip=127.0.0.1,expirationDate=permanent,enportal=1,3021300a\n");
		}
		Process p = server.run("serverapp", "com.evneren.eportal.ServerApp");
		assertEquals(255, p.waitFor());
		String out = server.output("serverapp");
		assertTrue(out, out.contains("Product is not licensed.  Obtain a license.properties file"));
		assertFalse(out, out.contains("Server started"));
	}
}
