/*
 * Starts a web container with extra request.validator rules, then sends requests to the login page
 * and the pd servlet. A script in a parameter gets status 500 and an "XSS Denied" entry in the JSP
 * system log, unless an earlier rule allows it. Rules 05 to 07 allow such requests on a matching
 * X-Trusted header, on a referer from this server, or on an X-Preview header. An allowed script
 * comes back escaped in the page.
 */
package com.evneren.eportal.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.web.WebContainer;

import java.nio.file.Files;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * XSSFilter wraps every request of the web application; the request.validator rules of the
 * configuration decide which parameter values are refused.
 */
public class XSSFilterTest
{
	private static WebContainer c_web;

	@BeforeClass
	public static void start() throws Exception
	{
		c_web = new WebContainer();
		// tried before the shipped rule 10: requests that carry the header X-Trusted: yes are
		// allowed as they are, and so are those the login page itself posts.
		c_web.setProperty("request.validator.05.if.request.matches", "login\\.jsp");
		// Rule 05 needs both conditions: the path matches login.jsp and the header is exactly
		// "yes", anchored by ^ and $.
		c_web.setProperty("request.validator.05.if.header.X-Trusted.matches", "^yes$");
		c_web.setProperty("request.validator.06.if.request.matches", "login\\.jsp");
		// Rule 06 allows login.jsp requests whose referer indicates this server itself.
		c_web.setProperty("request.validator.06.if.referer.indicates", "self");
		// a rule whose "if" names only a header applies to every request that carries it.
		c_web.setProperty("request.validator.07.if.header.X-Preview.matches", "^yes$");
		// All rules must be in place before start; the tests share this one container.
		c_web.start();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		c_web.stop();
		// After stopping, the container's files are removed.
		c_web.delete();
	}

	private static HttpResponse<String> login(String user, String header, String value) throws Exception
	{
		HttpRequest.Builder request = HttpRequest.newBuilder(c_web.uri("/enportal/login_pages/login.jsp?user=" + user));
		// With a null header, the request carries no extra header.
		if (header != null)
			request.header(header, value);
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void aScriptInAParameterIsRefused() throws Exception
	{
		// The user value decodes to <script>alert(1)</script>, and a refused request returns 500.
		assertEquals(500, login("%3Cscript%3Ealert(1)%3C/script%3E", null, null).statusCode());
		HttpResponse<String> refused = c_web.get("/enportal/servlet/pd?login=%3Cscript%3Ealert(1)%3C/script%3E");
		assertEquals(500, refused.statusCode());
		assertTrue(new String(Files.readAllBytes(c_web.file("logs/jsp-system.log").toPath())).contains("XSS Denied"));

		// A plain value passes and is echoed into the form field.
		HttpResponse<String> plain = login("alice", null, null);
		assertEquals(200, plain.statusCode());
		assertTrue(plain.body().contains("value=\"alice\""));
	}

	@Test
	public void anEarlierRuleThatAllowsDecides() throws Exception
	{
		// With X-Trusted: yes, rule 05 allows the script before rule 10 is tried, and the page
		// echoes it escaped.
		HttpResponse<String> trusted = login("%3Cscript%3E", "X-Trusted", "yes");
		assertEquals(200, trusted.statusCode());
		assertTrue(trusted.body().contains("&lt;script&gt;"));

		// "no" fails the ^yes$ pattern, so rule 05 does not apply and a later rule refuses the
		// request.
		assertEquals(500, login("%3Cscript%3E", "X-Trusted", "no").statusCode());
	}

	@Test
	public void aRuleWithoutARequestPatternTestsOnlyItsOtherConditions() throws Exception
	{
		HttpResponse<String> preview = login("%3Cscript%3E", "X-Preview", "yes");
		assertEquals(200, preview.statusCode());
		assertTrue(preview.body().contains("&lt;script&gt;"));

		// "no" fails rule 07's pattern, so the request falls through to a rule that refuses it.
		assertEquals(500, login("%3Cscript%3E", "X-Preview", "no").statusCode());
	}

	@Test
	public void aRefererRuleTellsThisServerFromOthers() throws Exception
	{
		// This referer uses the container's own port, while port 1 on the same host counts as
		// another server.
		String self = "http://127.0.0.1:" + c_web.m_httpPort + "/enportal/servlet/pd";
		assertEquals(200, login("%3Cscript%3E", "Referer", self).statusCode());
		assertEquals(500, login("%3Cscript%3E", "Referer", "http://127.0.0.1:1/enportal/servlet/pd").statusCode());
	}
}
