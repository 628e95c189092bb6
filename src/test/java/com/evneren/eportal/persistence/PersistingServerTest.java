/*
 * Starts a real portal server process on a home whose persist.properties points at a fresh
 * PostgreSQL cluster with persisting on. The test drives it through ServiceRegistry sessions,
 * checks the stored rows directly over JDBC, shuts the server down, restarts it, and checks that
 * users, the lock and password meta information come back. setUp encrypts the database password
 * with the server's own home before anything starts.
 */
package com.evneren.eportal.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.dm.UserServiceConstants;
import com.evneren.eportal.user.impl.PasswordMetaInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ServerApp (behind its licence check) with persisting=true on an empty PostgreSQL database: the
 * start builds the tables, the data managers keep what clients do in them, and a restarted server
 * finds it again: each user, domain, role and the system record with custom data of its own.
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
		// The encrypted form is taken from the output of the crypt command, run to its end on the
		// server's home.
		String encrypted = PersistenceFixture.encryptedForm(m_server.runToEnd("crypt",
			"com.evneren.eportal.crypto.WriteCryptedPasswordCommand", PostgresCluster.PASSWORD));
		PersistenceFixture.writePersistProperties(m_server.m_home, m_db, encrypted, true);
		// Points Config in this JVM at the same home the server uses.
		System.setProperty("portal.home", m_server.m_home.getPath());
		Config.getConfig(m_server.m_home.getPath());
	}

	@After
	public void tearDown() throws Exception
	{
		// Stopping the cluster and deleting the home sit in finally, so they still run when kill
		// throws.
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
		// The us_user table existing right after start shows that the start itself built the
		// schema.
		assertTrue(m_db.tables().toString(), m_db.tables().contains("us_user"));

		SessionService sessions = ServiceRegistry.getSessionService();
		// Logs in with name, domain and password, then opens a second session with the admin role
		// from that token; the admin work goes through the second session.
		SessionContext login = sessions.createSession("administrator", "System", "administrator");
		SessionContext admin = sessions.createSession(login.getToken(), UserServiceConstants.getAdminActor().getRole());
		UserService users = admin.getUserService();
		users.assignUserToRole(users.createUser(UserPackageToolkit.makeDomain("System"), "kept", "kept-2-Pass"),
			users.getRole(new String[] { "guest" }));
		try (Connection c = m_db.connect();
			PreparedStatement ps = c.prepareStatement("SELECT USER_ID FROM US_USER WHERE USER_ID = ?"))
		{
			ps.setString(1, "kept");
			// The row is already in US_USER before any shutdown.
			assertTrue("the user is stored", ps.executeQuery().next());
		}
		Domain locked = users.createDomain("Locked");
		users.createRole(null, "staff");
		User gustav = users.createUser(locked, "gustav", "gustav-2-Pass");
		users.assignUserToRole(gustav, users.getRole(new String[] { "guest" }));
		// The lock message given here must come back in the exception that refuses gustav's login.
		admin.getUserCustomizationService().lockUser(gustav, Boolean.TRUE, "gustav is locked");
		assertOnlyGustavLocked();
		// UNION ALL keeps duplicates, so the row count equals the distinct count only when no two
		// records share a CUSTDATA_ID; five rows with four distinct ids would fail, and so would a
		// null id, since COUNT(DISTINCT) skips nulls.
		try (Connection c = m_db.connect();
			ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*), COUNT(DISTINCT CUSTDATA_ID) FROM ("
				+ "SELECT CUSTDATA_ID FROM US_USER UNION ALL SELECT CUSTDATA_ID FROM US_DOMAIN UNION ALL "
				+ "SELECT CUSTDATA_ID FROM US_ROLE UNION ALL SELECT CUSTDATA_ID FROM US_DATABEAN) ids"))
		{
			assertTrue(rs.next());
			assertEquals("custom data of its own", rs.getInt(1), rs.getInt(2));
		}

		// Waiting up to 60 seconds for the old JVM to end keeps the restart from overlapping the
		// first server.
		m_server.runToEnd("shutdown", "com.evneren.eportal.ShutdownServer");
		assertTrue("the server's JVM ended", m_server.process().waitFor(60, TimeUnit.SECONDS));
		m_server.start();
		assertOnlyGustavLocked();
		// The session service is fetched again after the restart.
		sessions = ServiceRegistry.getSessionService();
		users = sessions.createSession(sessions.createSession("administrator", "System", "administrator").getToken(),
			UserServiceConstants.getAdminActor().getRole()).getUserService();
		PasswordMetaInfo kept = users.getPasswordMetaInfo(users.getUser(UserPackageToolkit.makeDomain("System"), "kept"));
		// kept has logged in during assertOnlyGustavLocked, so its last login is set, while
		// gustav, always refused, keeps 0.
		assertTrue("kept's own last login", kept.getLastLogin() > 0
			&& users.getPasswordMetaInfo(users.getUser(locked, "gustav")).getLastLogin() == 0);
		assertTrue("kept's own creation time", kept.getCreationTime() != users.getPasswordMetaInfo(
			users.getUser(UserPackageToolkit.makeDomain("System"), "guest")).getCreationTime());
	}

	/** gustav is refused; kept and the administrator still log in. */
	private void assertOnlyGustavLocked() throws Exception
	{
		SessionService sessions = ServiceRegistry.getSessionService();
		// The server's output is the failure message, so a refused login shows the server log.
		assertNotNull(m_server.output("server"), sessions.createSession("kept", "System", "kept-2-Pass"));
		assertNotNull(sessions.createSession("administrator", "System", "administrator"));
		try
		{
			sessions.createSession("gustav", "Locked", "gustav-2-Pass");
			// Reaching this line means the lock was lost, since a locked login must throw
			// SessionLimitException.
			throw new AssertionError("gustav logged in");
		}
		catch (SessionLimitException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("gustav is locked"));
		}
	}
}
