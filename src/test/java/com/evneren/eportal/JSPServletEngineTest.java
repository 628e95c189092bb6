/*
 * Starts the web container through WebContainer and reads the quit port it records in
 * config/myTomcat.properties. It then fetches the login page over HTTP, stops the container and
 * checks that both the HTTP port and the quit port are closed. The finally block calls stop and
 * delete again, so a failed assertion leaves no container JVM or home behind.
 */
package com.evneren.eportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.web.WebContainer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/**
 * JSPStart / JSPStop: "JSPServletEngine start" brings the container up with the web application,
 * records the port it listens on for "quit", and "JSPServletEngine stop" ends it.
 */
public class JSPServletEngineTest
{
	@Test
	public void startServesTheWebApplicationAndStopEndsIt() throws Exception
	{
		WebContainer web = new WebContainer();
		try
		{
			web.start();
			Properties recorded = new Properties();
			try (InputStream in = new FileInputStream(web.file("config/myTomcat.properties")))
			{
				recorded.load(in);
			}
			int quitPort = Integer.parseInt(recorded.getProperty("port"));
			// Connecting and closing proves something listens on the recorded quit port; a refused
			// connection throws and fails the test.
			new Socket("127.0.0.1", quitPort).close();

			HttpResponse<String> login = web.get("/enportal/login_pages/login.jsp");
			assertEquals(200, login.statusCode());
			assertTrue(login.body(), login.body().contains("name=\"password\""));
			assertTrue(login.body(), login.body().contains("action=\"/enportal/servlet/pd\""));

			assertTrue("the container's JVM ended", web.stop());
			// Once stop reports that the JVM ended, neither port may accept connections.
			assertFalse(portOpen(web.m_httpPort));
			assertFalse(portOpen(quitPort));
		}
		finally
		{
			web.stop();
			web.delete();
		}
	}

	/**
	 * Any failure to connect counts as a closed port, not only a refusal.
	 */
	private static boolean portOpen(int port)
	{
		try (Socket s = new Socket("127.0.0.1", port))
		{
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
