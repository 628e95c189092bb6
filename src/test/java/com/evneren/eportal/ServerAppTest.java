/*
 * Starts one PortalServer for the whole class and points this JVM's portal.home and Config at its
 * home, so ServiceRegistry here works as a client of that server. Most tests log in through the
 * session service, act on user, directory or session data, and log out. One test reads the startup
 * output and system.log, one runs a tool in its own JVM, and one checks SessionLease alone. All
 * tests share the server, so users created by one, such as jdoe or rolf, stay for the rest.
 */
package com.evneren.eportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.event.PortalEventReceiver;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.session.impl.SessionLease;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.dm.UserServiceConstants;
import com.evneren.eportal.user.event.UserAddEvent;
import com.evneren.event.Event;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ServerApp behind its licence check (ServerLauncher) with the shipped home: it loads the
 * default XML and says it started; clients log in over RMI and get real answers.
 */
public class ServerAppTest
{
	/**
	 * Created once in startServer and killed in stopServer, after every test.
	 */
	private static PortalServer c_server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		c_server = new PortalServer();
		c_server.start();
		// The home's custom.properties carries the server's loopback host and port, so the
		// configuration must be read from it before any test calls ServiceRegistry.
		System.setProperty("portal.home", c_server.m_home.getPath());
		Config.getConfig(c_server.m_home.getPath());
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		c_server.kill();
	}

	@Test
	public void startLoadsTheDefaultXMLAndLogsServerStarted() throws Exception
	{
		String out = c_server.output("server");
		// The server output names each default XML file it loads; passwordPolicy.xml under
		// xmlroot/server is one of them.
		assertTrue(out, out.contains("Loading XMLFile " + c_server.file("xmlroot/server/passwordPolicy.xml").getPath()));
		// the System accounts are made by the user service, not again by the default XML
		assertFalse(out, out.contains("** Exception"));
		assertTrue(out, out.contains("Storing 1 styles into the system."));
		assertTrue(out, out.contains("Server started at " + c_server.url()));
		String systemLog = new String(Files.readAllBytes(c_server.file("logs/system.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(systemLog, systemLog.contains("Server started at " + c_server.url()));
	}

	@Test
	public void adminLogsInOverRmiAndGetsRealAnswers() throws Exception
	{
		SessionService sessions = ServiceRegistry.getSessionService();
		// A login by ID, domain and password gives a context whose token then opens a second
		// session in the admin role.
		SessionContext login = sessions.createSession("administrator", "System", "administrator");
		assertNotNull(login);
		SessionContext admin = sessions.createSession(login.getToken(), UserServiceConstants.getAdminActor().getRole());
		assertEquals(UserServiceConstants.getAdminActor(), admin.getActor());

		User guest = admin.getUserService().getUser(UserPackageToolkit.makeDomain("System"), "guest");
		assertEquals("guest", guest.getID());
		SDSNode root = admin.getDirectoryService().getInvisibleRoot();
		// Compares the string form of the first child of the invisible root with the value the
		// shipped directory data gives.
		assertEquals("[SNRF:2:home]", String.valueOf(root.getChildren().get(0)));

		sessions.terminateSession(admin.getToken(), SessionService.TERMCODE_LOGOUT);
		// After logout the same token no longer finds a session.
		assertNull(sessions.lookupSession(admin.getToken()));
	}

	@Test
	public void eventsFiredByACallComeBackToTheReceiversOfTheSession() throws Exception
	{
		SessionContext login = ServiceRegistry.getSessionService().createSession("administrator", "System", "administrator");
		SessionContext admin = ServiceRegistry.getSessionService().createSession(login.getToken(),
			UserServiceConstants.getAdminActor().getRole());
		// Filled by the receiver's callback as events arrive.
		final List received = new ArrayList();
		UserService users = admin.getUserService();
		users.addEventReceiver(new PortalEventReceiver()
		{
			public boolean shouldCloseOnOwnerClose(Object owner)
			{
				return false;
			}

			public void receiveEvent(Event event)
			{
				received.add(event);
			}
		});
		// Only the createUser between the two reads fires an event, so exactly one UserAddEvent
		// comes back, for jdoe.
		users.getUser(UserPackageToolkit.makeDomain("System"), "guest");
		users.createUser(UserPackageToolkit.makeDomain("System"), "jdoe", "secret");
		users.getUser(UserPackageToolkit.makeDomain("System"), "guest");
		assertEquals(1, received.size());
		assertEquals("jdoe", ((UserAddEvent) received.get(0)).getUser().getID());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheCodesMessage() throws Exception
	{
		// A wrong password makes createSession return null rather than throw, and the tool in its
		// own JVM prints the login message.
		assertNull(ServiceRegistry.getSessionService().createSession("administrator", "System", "wrong"));
		String out = c_server.runToEnd("unlockusers", "com.evneren.eportal.UnlockUsersApp",
			"-dmn", "System", "-uid", "administrator", "-pwd", "wrong");
		assertTrue(out, out.contains("Unable to perform request, please verify the login information."));
	}

	@Test
	public void aTokenWithTheRightIdButAnotherSecretNeitherFindsNorEndsTheSession() throws Exception
	{
		SessionService sessions = ServiceRegistry.getSessionService();
		AuthenticationToken token = sessions.createSession("guest", "System", "guest").getToken();
		// Keeps the session ID up to its first dot and puts 1 after it, so abc.xyz becomes abc.1.
		// An ID without a dot would make substring(0, -1) throw.
		AuthenticationToken forged = SessionPackageToolkit.makeAuthenticationToken(
			token.getSessionID().substring(0, token.getSessionID().indexOf('.')) + ".1");
		assertNull(sessions.lookupSession(forged));
		// Terminating with the forged token must leave the real session alive, as the next lookup
		// shows.
		sessions.terminateSession(forged, SessionService.TERMCODE_LOGOUT);
		assertNotNull(sessions.lookupSession(token));
		sessions.terminateSession(token, SessionService.TERMCODE_LOGOUT);
	}

	@Test
	public void aClientKeepsOneContextPerSessionWithItsAttributes() throws Exception
	{
		SessionService sessions = ServiceRegistry.getSessionService();
		AuthenticationToken token = sessions.createSession("guest", "System", "guest").getToken();
		// A later lookupSession with the same token must see the attribute set through the earlier
		// context.
		sessions.lookupSession(token).setAttribute("_es_.color", "blue");
		assertEquals("blue", sessions.lookupSession(token).getAttribute("_es_.color"));

		// restoring the last minimized channel of a layout sets its setting to null (PWTLayoutImpl)
		sessions.lookupSession(token).setAttribute("_es_.color", null);
		assertNull(sessions.lookupSession(token).getAttribute("_es_.color"));
		sessions.terminateSession(token, SessionService.TERMCODE_LOGOUT);
	}

	@Test
	public void aSessionLeaseOfAMonthIsActiveAndExtends()
	{
		// The arguments are 30 and 31 days in seconds, 2592000 and 2678400, both well inside the
		// int range.
		SessionLease lease = new SessionLease(30 * 24 * 3600, 31 * 24 * 3600);
		assertTrue(lease.isActive());
		assertTrue(lease.extendExpiration());
	}

	@Test
	public void aLoginWithoutARoleTakesTheRoleChangedToLastTime() throws Exception
	{
		SessionService sessions = ServiceRegistry.getSessionService();
		SessionContext admin = sessions.createSession("administrator", "System", "administrator");
		UserService users = admin.getUserService();
		// rolf gets both the admin role and the guest role, so there is a second role to switch
		// to.
		User rolf = users.createUser(UserPackageToolkit.makeDomain("System"), "rolf", "rolf");
		users.assignUserToRole(rolf, UserServiceConstants.getAdminActor().getRole());
		users.assignUserToRole(rolf, UserServiceConstants.getGuestActor().getRole());

		AuthenticationToken token = sessions.createSession("rolf", "System", "rolf").getToken();
		// other is whichever of the two roles the plain login did not pick.
		Role other = UserServiceConstants.isAdminRole(sessions.lookupSession(token).getActor().getRole())
			? UserServiceConstants.getGuestActor().getRole() : UserServiceConstants.getAdminActor().getRole();
		// the role as the role selection names it
		sessions.createSession(token, UserPackageToolkit.makeRoleFromAbsoluteString(other.getStringRef()));
		sessions.terminateSession(token, SessionService.TERMCODE_LOGOUT);
		// After logout, a new login without a role comes back in the role switched to last.
		assertEquals(other, sessions.createSession("rolf", "System", "rolf").getActor().getRole());
	}
}
