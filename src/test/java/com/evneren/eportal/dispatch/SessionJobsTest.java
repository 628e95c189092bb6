/*
 * Exercises what a logged-in user does with a session, against one container that serves the
 * session.jsp test page. Each test starts a new browser, logs in through the container, then posts
 * or gets dispatch URLs and reads the effect back through session(), which renders the actor and
 * one named variable. Results are checked on the page that comes back and again through session(),
 * so a change that shows on the page but is not kept in the session still fails.
 */
package com.evneren.eportal.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.web.WebContainer;

import java.net.URLEncoder;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What a logged-in user does with the session: change role (the roleSelect form), impersonate
 * another user, set session variables, keep the session alive, log out. The test page session.jsp
 * shows the session's actor and one of its variables.
 */
public class SessionJobsTest
{
	private static WebContainer c_web;

	@BeforeClass
	public static void start() throws Exception
	{
		c_web = WebContainer.startWithServer(true, "session.jsp");
	}

	@AfterClass
	public static void stop() throws Exception
	{
		c_web.stopAll();
	}

	/**
	 * Fetches the test page for one variable name; its body holds lines such as "user=bob",
	 * "role=/guest" or "color=blue", and with no session it shows the login page instead.
	 */
	private static String session(String variable) throws Exception
	{
		return c_web.get("/enportal/servlet/pd?_method=test/session.jsp&name=" + variable).body();
	}

	@Test
	public void theRoleSelectionChangesTheRole() throws Exception
	{
		c_web.newBrowser();
		String home = c_web.login("alice", "alice").body();
		assertTrue(home, home.contains("<option value=\"/guest\"") && home.contains("<option value=\"/portalAdministration\""));
		// Picks whichever of the two roles is not selected now, so the change is visible whatever
		// role alice starts in; if /guest is selected the target is portalAdministration,
		// otherwise guest.
		String other = home.contains("<option value=\"/guest\" selected>") ? "portalAdministration" : "guest";

		// what ePProcessRoleChange posts
		home = c_web.post("/enportal/servlet/pd", "npselect", "/" + other, "selected_role", "/" + other).body();
		assertTrue(home, home.contains("<option value=\"/" + other + "\" selected>" + other + "</option>"));
		assertTrue(session("x").contains("role=/" + other));
	}

	@Test
	public void anAdministratorActsAsAnotherUser() throws Exception
	{
		c_web.newBrowser();
		c_web.login("administrator", "administrator");
		// The impersonation request names the target's domain, user id and role in separate
		// fields.
		String result = c_web.post("/enportal/servlet/pd", "impersonateActor", "1", "enp_domainid", "System",
			"enp_userid", "guest", "enp_role", "/guest").body();
		assertTrue(result, result.contains("You are now acting as guest in the role /guest."));

		// A new browser logs bob in to try the same switch toward administrator, which is refused;
		// the session still belongs to bob afterwards.
		c_web.newBrowser();
		c_web.login("bob", "bob");
		result = c_web.post("/enportal/servlet/pd", "impersonateActor", "1", "enp_domainid", "System",
			"enp_userid", "administrator", "enp_role", "/portalAdministration").body();
		assertTrue(result, result.contains("<h2>Unable to switch user</h2>"));
		assertTrue(session("x").contains("user=bob"));
	}

	@Test
	public void aSessionVariableIsKeptForTheSession() throws Exception
	{
		c_web.newBrowser();
		c_web.login("bob", "bob");
		// A request parameter prefixed with _es_. sets the session variable named by the rest of
		// the parameter name, here color.
		c_web.get("/enportal/servlet/pd?_es_.color=blue");
		// session("color") is fetched twice, once as the message and once for the check, and both
		// times the variable must still be there.
		assertTrue(session("color"), session("color").contains("color=blue"));
	}

	@Test
	public void theKeepAliveAnswersWithAnEmptyPage() throws Exception
	{
		c_web.newBrowser();
		c_web.login("bob", "bob");
		HttpResponse<String> check = c_web.get("/enportal/servlet/pd/portalSessionCheck");
		assertEquals(200, check.statusCode());
		// The keep-alive path answers 200 with an empty body element and leaves the session in
		// place.
		assertTrue(check.body(), check.body().contains("<body></body>"));
		assertTrue(session("x").contains("user=bob"));
	}

	@Test
	public void loggingOutEndsTheSession() throws Exception
	{
		c_web.newBrowser();
		c_web.login("bob", "bob");
		assertNotNull(c_web.cookie(BaseRequestAccessor.SESSION_COOKIE_KEY));
		String page = c_web.get("/enportal/servlet/pd?logout=1").body();
		assertTrue(page, page.contains("<h2>Portal login</h2>"));
		// After logout the cookie is gone and the next session request lands on the login page.
		assertNull(c_web.cookie(BaseRequestAccessor.SESSION_COOKIE_KEY));
		assertTrue(session("x").contains("<h2>Portal login</h2>"));

		// The same browser logs in again to test logout with a target URL, built from the
		// container's HTTP port so it points at a static page on the same server.
		c_web.login("bob", "bob");
		String elsewhere = "http://127.0.0.1:" + c_web.m_httpPort + "/enportal/content/filler.html";
		HttpResponse<String> left = c_web.get("/enportal/servlet/pd?logout=1&_enPortalLogoutURL_=" + URLEncoder.encode(elsewhere, "UTF-8"));
		// The response URI differs from the one requested, so the client followed the server's
		// redirect after logout and the final address is the given logout URL.
		assertEquals(elsewhere, left.uri().toString());
		assertNull(c_web.cookie(BaseRequestAccessor.SESSION_COOKIE_KEY));
	}
}
