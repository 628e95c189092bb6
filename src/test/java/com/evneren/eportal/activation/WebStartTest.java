/*
 * WebStart and WebStop are run on a free loopback port. WebStart generates httpd.conf,
 * workers.properties and the this-system file under temp, plus a script that starts apache2; the
 * first test runs that script, checks two URLs and stops the server. The second test checks the
 * https options and a missing port key. tearDown stops a server left running when its pid file
 * remains.
 */
package com.evneren.eportal.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * WebStart and WebStop: the web server's files generated from the template and the hosts
 * keys, then Debian's apache2 with mod_jk started and stopped on loopback.
 */
public class WebStartTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();
	private String m_port;

	@Before
	public void setUp() throws Exception
	{
		// Binding port 0 lets the system pick a free port, and closing the socket at once frees it
		// for apache2.
		try (ServerSocket s = new ServerSocket(0))
		{
			m_port = String.valueOf(s.getLocalPort());
		}
	}

	@After
	public void tearDown() throws Exception
	{
		if (m_home.file("temp/httpd.pid").exists())
		{
			// Each run of Main reloads the configuration, so every run must pass the same port
			// override.
			m_home.run("-Dhosts.web.0.port=" + m_port, "WebStop");
			m_home.runScript();
		}
	}

	/**
	 * getResponseCode returns error codes such as 503 instead of throwing; the connection is
	 * closed in finally.
	 */
	private int status(String path) throws IOException
	{
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + m_port + path).openConnection();
		try
		{
			return c.getResponseCode();
		}
		finally
		{
			c.disconnect();
		}
	}

	@Test
	public void webStartServesThePortalUrlsThroughModJk() throws Exception
	{
		m_home.run("-Dhosts.web.0.port=" + m_port, "WebStart");
		String conf = new String(Files.readAllBytes(m_home.file("temp/httpd.conf").toPath()));
		assertTrue(conf, conf.contains("Listen 127.0.0.1:" + m_port));
		String workers = new String(Files.readAllBytes(m_home.file("temp/workers.properties").toPath()));
		assertTrue(workers, workers.contains("worker.loadbalancer.port=8009"));
		assertTrue(m_home.file("temp/enportal-thissystem-httpd.conf").isFile());

		assertEquals(0, m_home.runScript());
		// mod_jk answers for the servlet engine, which is not running: 503
		assertEquals(503, status("/enportal/servlet/pd"));
		// A path outside the portal's URLs is refused with 403.
		assertEquals(403, status("/elsewhere"));

		m_home.run("-Dhosts.web.0.port=" + m_port, "WebStop");
		assertEquals(0, m_home.runScript());
		// The pid file may outlive the stop script, so this waits at most 50 times 100 ms.
		for (int i = 0; i < 50 && m_home.file("temp/httpd.pid").exists(); i++)
			Thread.sleep(100);
		assertFalse(m_home.file("temp/httpd.pid").exists());
	}

	@Test
	public void httpsWithRedirectAddsTheDefineAndAMissingPortStopsTheStart() throws Exception
	{
		// https with redirect on must add the HTTP_TO_HTTPS_V2 define after the given -D SSL
		// option.
		m_home.run("-Dhosts.protocol=https", "-Dhosts.http_to_https=on", "-Dhosts.web.0.port=443",
			"-Dhttpd.executive.options=-D SSL", "WebStart");
		assertTrue(m_home.scriptText().contains("-D SSL -D HTTP_TO_HTTPS_V2 -f"));

		// Index 3 makes WebStart require hosts.web.3.port, which is unset. Because run deletes the
		// old script first, the missing script shows the start was stopped.
		String out = m_home.run("-Dhosts.server.myindex=3", "WebStart");
		assertTrue(out, out.contains("prerequisite key, hosts.web.3.port, has no value"));
		assertFalse(m_home.script().exists());
	}
}
