/*
 * Checks the portal's browser gate from the outside: one web container with its server is started
 * for the whole class, and each check sends a request to the dispatch servlet with a chosen
 * User-Agent and, optionally, a browserOverride query parameter or cookie. The helper reads the
 * answer as either the unsupported-browser page or the login page and fails on anything else, so
 * an unexpected page cannot pass as "not refused".
 */
package com.evneren.eportal.dispatch;

import static org.junit.Assert.assertTrue;

import com.evneren.eportal.web.WebContainer;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The browser gate (ValidateBrowserProcessor, jsp.minIEVersion 5.0 and jsp.minNetscapeVersion
 * 4.0): a request without a session from an older IE or Netscape gets the invalid-browser page;
 * any other browser passes. A browserOverride parameter or cookie stands for the User-Agent.
 */
public class BrowserGateTest
{
	private static WebContainer c_web;

	@BeforeClass
	public static void start() throws Exception
	{
		c_web = WebContainer.startWithServer(false);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		c_web.stopAll();
	}

	/**
	 * A new HttpClient is built for every request and no session cookie is sent, so each request
	 * reaches the gate without a session; path is appended to the servlet URL, so it may be empty
	 * or start with a query string.
	 */
	private static boolean refused(String agent, String path, String cookie) throws Exception
	{
		HttpRequest.Builder request = HttpRequest.newBuilder(c_web.uri("/enportal/servlet/pd" + path)).header("User-Agent", agent);
		if (cookie != null)
			request.header("Cookie", cookie);
		String page = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
		// The page body is the assertion message, so a failure prints what the server actually
		// returned.
		assertTrue(page, page.contains("<h2>Browser not supported</h2>") || page.contains("<h2>Portal login</h2>"));
		return page.contains("<h2>Browser not supported</h2>");
	}

	private static boolean refused(String agent) throws Exception
	{
		return refused(agent, "", null);
	}

	@Test
	public void olderBrowsersAreSentToTheInvalidBrowserPage() throws Exception
	{
		// The agents sit on either side of the minimums: MSIE 4.01 and a bare Mozilla/3.01 are
		// refused, while MSIE 5.0 passes, which shows a version equal to the minimum counts as
		// supported.
		assertTrue(refused("Mozilla/4.0 (compatible; MSIE 4.01; Windows 98)"));
		assertTrue(refused("Mozilla/3.01 (Win95; I)"));
		assertTrue(!refused("Mozilla/4.0 (compatible; MSIE 5.0; Windows 98)"));
		assertTrue(!refused("Mozilla/4.76 [en] (Windows NT 5.0; U)"));
		assertTrue(!refused("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"));
	}

	@Test
	public void theOverrideParameterOrCookieReplacesTheUserAgent() throws Exception
	{
		String current = "Mozilla/5.0 (X11; Linux x86_64; rv:121.0) Gecko/20100101 Firefox/121.0";
		// The override may arrive as a parameter with '+' for the space or as a cookie with '_';
		// either way it wins over the real agent, whether that agent is current or old.
		assertTrue(refused(current, "?browserOverride=IE+4.0", null));
		assertTrue(refused(current, "", "browserOverride=Netscape_3.0"));
		assertTrue(!refused("Mozilla/4.0 (compatible; MSIE 4.01; Windows 98)", "", "browserOverride=IE_6.0"));
	}
}
