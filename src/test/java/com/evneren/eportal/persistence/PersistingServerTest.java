package com.evneren.eportal.persistence;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.dm.UserServiceConstants;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ServerApp (behind its licence check) with persisting=true on an empty PostgreSQL database: the
 * start builds the tables, the data managers keep what clients do in them, and a restarted server
 * finds it again.
 */
public class PersistingServerTest
{
	private PostgresCluster m_db;
	private PortalServer m_server;

	@Before
	public void setUp() throws Exception
	{
		m_db = PostgresCluster.start();
		m_server = new PortalServer();
		String encrypted = PersistenceFixture.encryptedForm(m_server.runToEnd("crypt",
			"com.evneren.eportal.crypto.WriteCryptedPasswordCommand", PostgresCluster.PASSWORD));
		PersistenceFixture.writePersistProperties(m_server.m_home, m_db, encrypted, true);
		System.setProperty("portal.home", m_server.m_home.getPath());
		Config.getConfig(m_server.m_home.getPath());
	}

	@After
	public void tearDown() throws Exception
	{
		try
		{
			m_server.kill();
		}
		finally
		{
			m_db.stop();
			PostgresCluster.delete(m_server.m_home);
		}
	}

	@Test
	public void aUserAddedThroughTheServerIsThereAfterARestart() throws Exception
	{
		m_server.start();
		assertTrue(m_db.tables().toString(), m_db.tables().contains("us_user"));

		SessionService sessions = ServiceRegistry.getSessionService();
		SessionContext login = sessions.createSession("administrator", "System", "administrator");
		SessionContext admin = sessions.createSession(login.getToken(), UserServiceConstants.getAdminActor().getRole());
		UserService users = admin.getUserService();
		users.assignUserToRole(users.createUser(UserPackageToolkit.makeDomain("System"), "kept", "kept-2-Pass"),
			users.getRole(new String[] { "guest" }));
		try (Connection c = m_db.connect();
			ResultSet rs = c.createStatement().executeQuery("SELECT USER_ID FROM US_USER WHERE USER_ID = 'kept'"))
		{
			assertTrue("the user is stored", rs.next());
		}

		m_server.runToEnd("shutdown", "com.evneren.eportal.ShutdownServer");
		assertTrue("the server's JVM ended", m_server.process().waitFor(60, TimeUnit.SECONDS));
		m_server.start();
		assertNotNull(m_server.output("server"), ServiceRegistry.getSessionService().createSession("kept", "System",
			"kept-2-Pass"));
	}
}
