/*
 * Tests the credential vault and the login proxy client against a loopback back end that asks for
 * Basic authentication. start imports the shipped "basic" auth definition from authDefinitions.xml
 * through a validating parse and store, then starts the back end, whose port every resource and
 * URL below uses. The tests store credentials scoped to a user, role or domain and look them up
 * for different actors, let LPS and crs: URL connections fetch from the back end with a session
 * context set on the shared LPSFactoryOverseer, and export and reimport definitions and data.
 * Several tests set a portal request context before a crs: fetch and clear it after, and stop
 * resets the overseer's session context.
 */
package com.evneren.eportal.loginproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.loginproxy.client.CRSLPSStreamHandler;
import com.evneren.eportal.loginproxy.client.CRSLPSURLConnection;
import com.evneren.eportal.loginproxy.client.CRSVariableInitializer;
import com.evneren.eportal.loginproxy.client.LPSFactoryOverseer;
import com.evneren.eportal.loginproxy.client.LPSStreamHandler;
import com.evneren.eportal.loginproxy.data.xmlconverters.XMLManagerForAuthData;
import com.evneren.eportal.loginproxy.data.xmlconverters.XMLManagerForAuthDefinition;
import com.evneren.eportal.redirection.BackEnd;
import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.impl.UserDirServices;
import com.evneren.eportal.xml.DOMParser;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The credential vault (LPSAuthenticationService) as a session reaches it, with the shipped
 * "basic" auth definition imported as the server's XML load imports it, and the login proxy
 * client signing in to a back end on loopback that asks for Basic authentication; crs: URLs run a
 * back-end page through the rules.
 */
public class LoginProxyTest
{
	/**
	 * Shared for the class: the directory services with their system token, the user service got
	 * with that token, and the back end that requires Basic authentication.
	 */
	private static UserDirServices c_services;
	private static UserService c_users;
	private static BackEnd c_backEnd;

	@BeforeClass
	public static void start() throws Exception
	{
		c_services = UserDirServices.get();
		c_users = ServiceRegistry.getUserService(c_services.m_systemToken);
		LPSAuthenticationService lps = ServiceRegistry.getLPSAuthenticationService(c_services.m_systemToken);
		XMLManagerForAuthDefinition definitions = new XMLManagerForAuthDefinition(lps);
		// Relative to the working directory, so the test must run from the project root; loadXML
		// returning false fails the start.
		assertTrue(definitions.loadXML(parse(new File(System.getProperty("user.dir"), "home/xmlroot/server/authDefinitions.xml"))));
		definitions.store();
		c_backEnd = new BackEnd();
	}

	@AfterClass
	public static void stop()
	{
		c_backEnd.stop();
		LPSFactoryOverseer.getOverseer().setSessionContext(null);
	}

	/**
	 * Parses with DTD validation on; setting the system id to the file's URI lets relative
	 * references in the DOCTYPE resolve against the file's directory.
	 */
	static Document parse(File file) throws Exception
	{
		DOMParser parser = new DOMParser();
		parser.setFeature("http://xml.org/sax/features/validation", true);
		parser.setEntityResolver();
		InputSource source = new InputSource(new FileInputStream(file));
		source.setSystemId(file.toURI().toString());
		return parser.parse(source);
	}

	private static LPSAuthentication credentials(LPSAuthenticationService lps, String user, String password)
	{
		LPSAuthentication auth = lps.newAuthentication("by URL", "basic");
		auth.setResource(new ResourceValidForURL("127.0.0.1", String.valueOf(c_backEnd.port()), null));
		auth.getAuthDefinition().setValue("username", user, auth, AuthProperty.VIEW_MODE);
		auth.getAuthDefinition().setValue("password", password, auth, AuthProperty.VIEW_MODE);
		return auth;
	}

	private static String user(LPSAuthentication auth)
	{
		return auth.getAuthDefinition().getValue("username", auth, AuthProperty.VIEW_MODE);
	}

	@Test
	public void credentialsStoredPerUserRoleAndDomain() throws Exception
	{
		Domain vault = c_users.createDomain("Vault");
		// Only bob is put in the team role, so ann and cid can reach credentials only through
		// their user or their domain.
		Role team = c_users.createRole((Role) null, "VaultTeam");
		User ann = c_users.createUser(vault, "vaultann", "annpass1");
		User bob = c_users.createUser(vault, "vaultbob", "bobpass1");
		User cid = c_users.createUser(vault, "vaultcid", "cidpass1");
		c_users.assignUserToRole(bob, team);
		LPSAuthenticationService lps = ServiceRegistry.getLPSAuthenticationService(c_services.m_systemToken);
		ResourceValidForURL resource = new ResourceValidForURL("127.0.0.1", String.valueOf(c_backEnd.port()), null);

		LPSAuthentication own = credentials(lps, "ann", "a1");
		own.setValidForUser(ann);
		lps.setAuthentication(own);
		LPSAuthentication forTeam = credentials(lps, "team", "t1");
		forTeam.setValidForRole(team);
		lps.setAuthentication(forTeam);
		LPSAuthentication forDomain = credentials(lps, "everyone", "d1");
		forDomain.setValidForDomain(vault);
		lps.setAuthentication(forDomain);

		// A user's own credentials come first, then his role's, then his domain's.
		LPSAuthentication found = lps.getAuthentication(new Actor(null, ann), "basic", resource, Boolean.TRUE);
		assertEquals("ann", user(found));
		assertEquals(ann, found.getValidForUser());
		// Bob acts in the team role and gets the role's credential, whose valid-for user stays
		// null because it was stored for the role.
		found = lps.getAuthentication(new Actor(team, bob), "basic", resource, Boolean.TRUE);
		assertEquals("team", user(found));
		assertNull(found.getValidForUser());
		// Cid has neither own nor role credentials, so the domain's apply.
		assertEquals("everyone", user(lps.getAuthentication(new Actor(null, cid), "basic", resource, Boolean.TRUE)));
		// getAuthentications for the role returns just the one credential stored for it.
		assertEquals(1, lps.getAuthentications(team).size());

		// Removing ann's own credential makes her fall back to the domain's; once that is gone
		// too, the lookup returns null.
		lps.removeAuthentication(own);
		assertEquals("everyone", user(lps.getAuthentication(new Actor(null, ann), "basic", resource, Boolean.TRUE)));
		lps.removeAuthentication(forDomain);
		assertNull(lps.getAuthentication(new Actor(null, ann), "basic", resource, Boolean.TRUE));
	}

	@Test
	public void backEndAskingForBasicAuthGetsStoredCredentials() throws Exception
	{
		Domain site = c_users.createDomain("SignOn");
		Role staff = c_users.createRole((Role) null, "SignOnStaff");
		c_users.assignUserToRole(c_users.createUser(site, "signonann", "annpass1"), staff);
		c_users.assignUserToRole(c_users.createUser(site, "signonbob", "bobpass1"), staff);
		SessionContext ann = c_services.login("signonann", "SignOn", "annpass1");
		SessionContext bob = c_services.login("signonbob", "SignOn", "bobpass1");
		// The vault is reached through ann's session, and only ann gets credentials, so bob can
		// later show the answer without them.
		LPSAuthenticationService lps = ann.getLPSAuthenticationService();
		LPSAuthentication auth = credentials(lps, "alice", "secret");
		auth.setValidForUser(ann.getActor().getUser());
		lps.setAuthentication(auth);

		// The content retrieval system fetches with http URLs on the LPS stream handler.
		LPSFactoryOverseer.getOverseer().setSessionContext(ann);
		// The stream handler is passed explicitly, so this http URL goes through the LPS handler
		// and not the JDK's default one.
		URL url = new URL(null, "http://127.0.0.1:" + c_backEnd.port() + "/secure/a.html", new LPSStreamHandler());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// The back end answers 200 with its page only because the stored credentials were sent.
		assertEquals(200, connection.getResponseCode());
		assertEquals(BackEnd.PAGE, new String(connection.getInputStream().readAllBytes()));
		connection.disconnect();
		// lps: URLs go through the handlers the overseer installs; the credentials are reused.
		connection = (HttpURLConnection) new URL("lps://127.0.0.1:" + c_backEnd.port() + "/secure/b.html").openConnection();
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
		// The back end records each Authorization header it received; the last one, from the lps:
		// request, must be a Basic header.
		String last = c_backEnd.m_authorizations.get(c_backEnd.m_authorizations.size() - 1);
		assertTrue(last, last.startsWith("Basic "));

		// Without stored credentials the back end's answer comes back as it is.
		LPSFactoryOverseer.getOverseer().setSessionContext(bob);
		connection = (HttpURLConnection) new URL(null, "http://127.0.0.1:" + c_backEnd.port() + "/secure/a.html", new LPSStreamHandler()).openConnection();
		// Bob has no stored credentials, so the back end's 401 reaches the caller unchanged.
		assertEquals(401, connection.getResponseCode());
		connection.disconnect();
	}

	@Test
	public void crsUrlsRunThroughTheRules() throws Exception
	{
		String handlers = "com.evneren.eportal.redirection.handlers.";
		// As in a page the web tier renders: the sub request runs with the caller's request context.
		DispatchUtilities.setPortalRequestContext(new PortalRequestContext(false));
		// Initializing the overseer installs the handlers that let new URL open crs: and lps: URLs
		// without an explicit handler.
		LPSFactoryOverseer.getOverseer().initialize();
		CRSLPSURLConnection connection = (CRSLPSURLConnection) new URL("crs://127.0.0.1:" + c_backEnd.port() + "/index.html").openConnection();
		File fetch = CRSHome.file("crs/runtime/fetch.xml");
		// Writes a rule file with one handler each for request, content and output, the output at
		// order 900 after the others at 100, so the back-end page is fetched, passed through
		// content handling and written out.
		Files.write(fetch.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE crs SYSTEM \"crsdefinition.dtd\">\n<crs>"
			+ "<request id=\"r\" order=\"100\"><RunHandler classname=\"" + handlers + "crsrequesthandlers.DefaultRequestHandler\"/></request>"
			+ "<content id=\"c\" order=\"100\"><RunHandler classname=\"" + handlers + "crscontenthandlers.DefaultContentHandler\"/></content>"
			+ "<output id=\"o\" order=\"900\"><RunHandler classname=\"" + handlers + "crsoutputhandlers.ContentOutputHandler\"/></output></crs>").getBytes());
		connection.addCrsFile(fetch.getPath());
		// The shipped example rules are added after the fetch rules and are what rewrite the
		// page's links.
		connection.addCrsFile(CRSHome.file("crs/runtime/example.xml").getPath());
		String page = new String(connection.getInputStream().readAllBytes());
		// The connection is finalized before the request context is cleared and before its
		// exception and code are read.
		connection.finalizeConnection();
		DispatchUtilities.clearPortalRequestContext();
		assertEquals(null, connection.getException());
		assertEquals(200, connection.getResponseCode());
		assertTrue(page, page.contains("<a href=\"/codedenportalurl"));
		// A relative link in the back-end page comes out as a portal URL that carries the back
		// end's host, port and path in its own segments.
		assertTrue(page, page.contains("/starturl/http/colon/slash/slash127.0.0.1/colon" + c_backEnd.port() + "/crsFakeRoot/next.html\">next</a>"));
	}

	@Test
	public void crsConnectionsReportTheirCodeAndKeepTheirOwnHeaders() throws Exception
	{
		DispatchUtilities.setPortalRequestContext(new PortalRequestContext(false));
		LPSFactoryOverseer.getOverseer().initialize();
		// Reading a default creates the shared (empty) default headers; a connection's own stay its own.
		assertNull(CRSLPSURLConnection.getDefaultRequestProperty("X-First-Only"));
		CRSLPSURLConnection first = crsConnection("/first.html");
		// The property is set only on the first connection, so the second one must not see it.
		first.setRequestProperty("X-First-Only", "1");
		first.getInputStream().readAllBytes();
		// Asked after reading, without finalizeConnection, the code is the back end's.
		assertEquals(200, first.getResponseCode());
		CRSLPSURLConnection second = crsConnection("/second.html");
		second.getInputStream().readAllBytes();
		assertEquals(200, second.getResponseCode());
		DispatchUtilities.clearPortalRequestContext();
		// Read after both fetches: each connection keeps its own request properties, and the value
		// set on the first stays off the second.
		assertEquals("1", first.getRequestProperty("X-First-Only"));
		assertNull(second.getRequestProperty("X-First-Only"));
	}

	/**
	 * The timeout makes a worker that stalls on a full pipe fail the test instead of hanging the
	 * build.
	 */
	@Test(timeout = 30000)
	public void crsHeadersCanBeAskedForBeforeALargeBodyIsRead() throws Exception
	{
		// A page far larger than the pipe the worker writes the body into.
		final byte[] large = new byte[64 * 1024];
		Arrays.fill(large, (byte) 'x');
		// A throwaway HTTP server on an ephemeral port that sends 64 KiB of 'x' with the exact
		// length declared.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, large.length);
			exchange.getResponseBody().write(large);
			exchange.close();
		});
		server.start();
		try
		{
			String handlers = "com.evneren.eportal.redirection.handlers.";
			DispatchUtilities.setPortalRequestContext(new PortalRequestContext(false));
			LPSFactoryOverseer.getOverseer().initialize();
			CRSLPSURLConnection connection = (CRSLPSURLConnection) new URL("crs://127.0.0.1:" + server.getAddress().getPort() + "/large.txt").openConnection();
			File fetch = CRSHome.file("crs/runtime/fetchlarge.xml");
			Files.write(fetch.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE crs SYSTEM \"crsdefinition.dtd\">\n<crs>"
				+ "<request id=\"r\" order=\"100\"><RunHandler classname=\"" + handlers + "crsrequesthandlers.DefaultRequestHandler\"/></request>"
				+ "<content id=\"c\" order=\"100\"><RunHandler classname=\"" + handlers + "crscontenthandlers.DefaultContentHandler\"/></content>"
				+ "<output id=\"o\" order=\"900\"><RunHandler classname=\"" + handlers + "crsoutputhandlers.ContentOutputHandler\"/></output></crs>").getBytes());
			connection.addCrsFile(fetch.getPath());
			// connect starts the rule run; the content type and code are asked for before any of
			// the body is read, which needs the worker to get past the body without waiting for a
			// reader.
			connection.connect();
			// Asked before the body is read, the header waits for a worker that must not stall on the pipe.
			assertEquals("text/plain", connection.getContentType());
			assertEquals(200, connection.getResponseCode());
			// The whole body must still arrive byte for byte after the headers were read.
			assertTrue(Arrays.equals(large, connection.getInputStream().readAllBytes()));
			DispatchUtilities.clearPortalRequestContext();
		}
		finally
		{
			// The throwaway server is stopped even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void aSecureRequestWithoutAPortInItsHostHeaderGivesPort443() throws Exception
	{
		HttpServletRequest secure = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class }, (p, m, a) -> {
			if (m.getName().equals("isSecure"))
				return Boolean.TRUE;
			if (m.getName().equals("getHeader"))
				return "Host".equals(a[0]) ? "127.0.0.1" : null;
			return m.getName().startsWith("getRemote") ? "127.0.0.1" : null;
		});
		CRSLPSURLConnection connection = (CRSLPSURLConnection) new URL(null, "crs://127.0.0.1:" + c_backEnd.port() + "/index.html", new CRSLPSStreamHandler()).openConnection();
		CRSVariableInitializer.updateConnection(connection, secure);
		assertEquals("https", connection.getVariableString("ENPORTAL_PROTOCOL"));
		assertEquals("127.0.0.1", connection.getVariableString("ENPORTAL_HOST"));
		// With a secure request and no port in Host, the variables give https, the bare host and
		// 443.
		assertEquals("443", connection.getVariableString("ENPORTAL_PORT"));
	}

	/**
	 * Opens a crs: connection to a path on the back end with a rule file of request and output
	 * handlers only, so the page is fetched and written out with no content handling; the same
	 * file is rewritten on each call.
	 */
	private static CRSLPSURLConnection crsConnection(String path) throws Exception
	{
		CRSLPSURLConnection connection = (CRSLPSURLConnection) new URL("crs://127.0.0.1:" + c_backEnd.port() + path).openConnection();
		File fetch = CRSHome.file("crs/runtime/fetchonly.xml");
		Files.write(fetch.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE crs SYSTEM \"crsdefinition.dtd\">\n<crs>"
			+ "<request id=\"r\" order=\"100\"><RunHandler classname=\"com.evneren.eportal.redirection.handlers.crsrequesthandlers.DefaultRequestHandler\"/></request>"
			+ "<output id=\"o\" order=\"900\"><RunHandler classname=\"com.evneren.eportal.redirection.handlers.crsoutputhandlers.ContentOutputHandler\"/></output></crs>").getBytes());
		connection.addCrsFile(fetch.getPath());
		return connection;
	}

	@Test
	public void authDefinitionsAndDataExportAndImport() throws Exception
	{
		LPSAuthenticationService lps = ServiceRegistry.getLPSAuthenticationService(c_services.m_systemToken);
		// Exporting the definitions returns a map keyed by definition name, which must include the
		// imported "basic".
		Map definitions = new XMLManagerForAuthDefinition(lps).exportXML("");
		assertTrue(definitions.keySet().toString(), definitions.containsKey("basic"));

		Domain data = c_users.createDomain("Export");
		LPSAuthentication auth = credentials(lps, "exported", "e1");
		auth.setValidForDomain(data);
		lps.setAuthentication(auth);
		Map exported = new XMLManagerForAuthData(c_users, lps).exportXML("");
		// The credential is removed right after the export and checked to be gone, so the final
		// lookup can only succeed through the reimport.
		lps.removeAuthentication(auth);
		ResourceValidForURL resource = new ResourceValidForURL("127.0.0.1", String.valueOf(c_backEnd.port()), null);
		assertNull(lps.getAuthentication(data, "basic", resource));

		XMLManagerForAuthData importer = new XMLManagerForAuthData(c_users, lps);
		for (Object doc : exported.values())
		{
			assertTrue(importer.loadXML((Document) doc));
		}
		// store is called after every exported document has been loaded; the domain's credential
		// is then found again with its username.
		importer.store();
		assertEquals("exported", user(lps.getAuthentication(data, "basic", resource)));
	}
}
