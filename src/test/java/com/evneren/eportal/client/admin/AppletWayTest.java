/*
 * Drives the admin console against a portal server reached through a web tier instead of straight
 * over RMI. One web container, with its server, serves the whole class. The test opens the console
 * on the web tier's admin page with an execURI parameter and works it as a user would. It then
 * checks the route the calls took, by reflection into the executive client, and checks that the
 * change reached the server, through a fresh administrator session.
 */
package com.evneren.eportal.client.admin;

import static com.evneren.eportal.client.admin.AdminConsole.act;
import static com.evneren.eportal.client.admin.AdminConsole.input;
import static com.evneren.eportal.client.admin.AdminConsole.path;
import static com.evneren.eportal.client.admin.AdminConsole.select;
import static com.evneren.eportal.client.admin.AdminConsole.tab;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.ConnectionManagerApplet;
import com.evneren.eportal.executive.impl.ExecutiveClientImpl;
import com.evneren.eportal.user.client.RoleTreeModel;
import com.evneren.eportal.web.WebContainer;

import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.JTree;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 7: the console reached the applet way: the page of the web tier hands the applet its
 * execURI, and every call goes through the web tier's executive tunnel (TomcatExecutiveServlet)
 * to the portal server.
 */
public class AppletWayTest
{
	private static WebContainer c_web;
	private AdminConsole m_console;

	@BeforeClass
	public static void startWebTier() throws Exception
	{
		// Started once for the class; c_web.server() is the portal server behind it, passed to
		// open and administrator as the server to become a client of.
		c_web = WebContainer.startWithServer(false);
	}

	@AfterClass
	public static void stopWebTier() throws Exception
	{
		// Resetting the JVM's registry before stopping leaves no services here bound to the
		// stopped tier.
		AdminConsole.reset();
		c_web.stopAll();
	}

	@After
	public void closeConsole() throws Exception
	{
		if (m_console != null)
			m_console.close();
	}

	@Test
	public void theConsoleWorksThroughTheWebTiersTunnel() throws Exception
	{
		// Going by the bits the login test spells out, mask 1 shows the Manage Roles tab alone.
		m_console = AdminConsole.open(c_web.server(), c_web.uri("/enportal/admin.html").toURL(), "AdminManagerApplet",
			"adminUITabMask", "1", "execURI", "/enportal/enPortal-RMI/tomcat0");
		m_console.login("administrator", "wrong", "System");
		waitUntil(() -> "Login failed. Try again.".equals(m_console.loginStatus()));
		Container roles = tab(m_console.loginAsAdministrator(), "Manage Roles");
		JTree tree = find(roles, JTree.class, t -> t.getModel() instanceof RoleTreeModel);
		select(tree, path(tree, "Roles"));
		act(roles, "Add Role");
		input("tunnelled");
		path(tree, "Roles", "tunnelled");

		// Read from the registry the console built, before administrator below, which calls reset
		// and so drops that registry and its executive client.
		Field manager = ExecutiveClientImpl.class.getDeclaredField("m_connectionManager");
		manager.setAccessible(true);
		assertTrue(manager.get(ServiceRegistry.getExecutiveClient()) instanceof ConnectionManagerApplet);
		// Closed here and nulled so the @After hook does not close it a second time.
		m_console.close();
		m_console = null;
		// Looking the role up on the server proves it was stored there, not only added to the
		// console's tree.
		assertNotNull(AdminConsole.administrator(c_web.server()).getUserService().getRole(new String[] { "tunnelled" }));
	}
}
