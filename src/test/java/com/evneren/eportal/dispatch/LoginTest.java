/*
 * Drives the login form of a portal started with its licence check on and with the expire.jsp test
 * page available. Each test calls newBrowser first, since all of them share one container, and
 * then posts the login fields through loginForm. The tests look at the returned page and at
 * whether a session cookie was set: a wrong password gives neither a session nor a new page, a
 * first login stops at the terms of use, and an expired password refuses the session.
 */
package com.evneren.eportal.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.web.WebContainer;

import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logging in through the login page (LoginRequestProcessor and the processors around it), with
 * the portal server running behind its licence check.
 */
public class LoginTest
{
	private static WebContainer c_web;

	@BeforeClass
	public static void start() throws Exception
	{
		c_web = WebContainer.startWithServer(true, "expire.jsp");
	}

	@AfterClass
	public static void stop() throws Exception
	{
		c_web.stopAll();
	}

	/**
	 * Posts the login form as alternating name/value pairs; the login field marks the post as a
	 * login attempt.
	 */
	private static HttpResponse<String> loginForm(String domain, String user, String password) throws Exception
	{
		return c_web.post("/enportal/servlet/pd", "login", "1", "userid", user, "password", password, "domainSelect", domain);
	}

	@Test
	public void aWrongPasswordShowsTheLoginPageWithTheError() throws Exception
	{
		c_web.newBrowser();
		HttpResponse<String> page = loginForm("System", "administrator", "wrong");
		assertTrue(page.body(), page.body().contains("id=\"error\">" + RequestProcessor.LOGIN_ERROR_MESSAGE));
		assertTrue(page.body().contains("name=\"password\""));
		// A failed login must leave the browser without a session cookie.
		assertNull(c_web.cookie(BaseRequestAccessor.SESSION_COOKIE_KEY));
	}

	@Test
	public void aNewUserAcceptsTheTermsOfUseAndIsWarnedOfTheLicenceNextTime() throws Exception
	{
		c_web.newBrowser();
		HttpResponse<String> terms = loginForm("System", "bob", "bob");
		// A user who has never logged in is stopped at the terms-of-use form, and only posting its
		// accepted value finishes the login and sets the session cookie.
		assertTrue(terms.body(), terms.body().contains("name=\"termsOfUse\" value=\"accepted\""));

		HttpResponse<String> home = c_web.post("/enportal/servlet/pd", "termsOfUse", "accepted");
		assertTrue(home.body(), home.body().contains("<td id=\"user\">bob</td>"));
		assertNotNull(c_web.cookie(BaseRequestAccessor.SESSION_COOKIE_KEY));

		// the server runs behind its licence check, which leaves it no valid days
		HttpResponse<String> warning = loginForm("System", "bob", "bob");
		// The warning page does not end the session: a plain GET right after it still shows bob's
		// home page.
		assertTrue(warning.body(), warning.body().contains("<span id=\"licenseValidDays\">-1</span>"));
		assertTrue(c_web.get("/enportal/servlet/pd").body().contains("<td id=\"user\">bob</td>"));
	}

	@Test
	public void anExpiredPasswordShowsItsPage() throws Exception
	{
		c_web.newBrowser();
		c_web.login("administrator", "administrator");
		// Logged in as administrator, the test page sets the Expiring domain's password expiry and
		// echoes it back, and carol's login is then tried from a new browser that has no
		// administrator session.
		assertTrue(c_web.get("/enportal/servlet/pd?_method=test/expire.jsp&domain=Expiring&days=30").body().contains("expiration=30"));
		c_web.newBrowser();
		HttpResponse<String> page = loginForm("Expiring", "carol", "carol");
		assertTrue(page.body(), page.body().contains("<h2>Password expired</h2>"));
		assertNull(c_web.cookie(BaseRequestAccessor.SESSION_COOKIE_KEY));
	}
}
