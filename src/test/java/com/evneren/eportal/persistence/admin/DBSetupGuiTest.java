/*
 * Runs the database setup GUI in a JVM of its own through DBSetupGuiDriver, against the fixture's
 * PostgreSQL cluster. Each test checks the answer printed by Test and what was written to
 * persist.properties.
 */
package com.evneren.eportal.persistence.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.persistence.PersistenceFixture;
import com.evneren.eportal.persistence.PostgresCluster;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * DBSetupGuiStart on a home without persist.properties (run under xvfb-run): the PostgreSQL
 * choice, the connection fields, Test and Ok.
 */
public class DBSetupGuiTest
{
	/**
	 * One fixture, home and database alike, serves every test of the class.
	 */
	@ClassRule
	public static PersistenceFixture c_fixture = new PersistenceFixture();

	@Before
	public void removeSettings()
	{
		// Deleting the file gives each test a home without settings. aWrongPasswordFailsTheTest
		// relies on this when it asserts that the file does not exist.
		settings().delete();
	}

	private File settings()
	{
		return c_fixture.m_home.file("config/persist.properties");
	}

	private String runSetup(String password, String ok) throws Exception
	{
		// The arguments follow the driver's order. An empty ok means Ok is never pressed.
		return c_fixture.run("", DBSetupGuiDriver.class.getName(), "PostgreSQL", "localhost",
			String.valueOf(c_fixture.m_db.getPort()), PostgresCluster.DATABASE, PostgresCluster.USER, password, ok);
	}

	@Test
	public void testAndOkWriteTheSettings() throws Exception
	{
		String out = runSetup(PostgresCluster.PASSWORD, "ok");
		assertTrue(out, out.contains("Test: Success!"));
		// Without "Ok asked", no question came up, so saving closed the frame.
		assertFalse(out, out.contains("Ok asked"));
		String props = new String(Files.readAllBytes(settings().toPath()));
		assertTrue(props, props.contains("\npersisting=true\n"));
		assertTrue(props, props.contains("db.url=" + c_fixture.m_db.getUrl() + "\n"));
		assertTrue(props, props.contains("db.platform=com.evneren.eportal.persistence.PostgreSQLPlatform\n"));
		// The password must not be written into the file.
		assertFalse(props, props.contains(PostgresCluster.PASSWORD));
	}

	@Test
	public void aWrongPasswordFailsTheTest() throws Exception
	{
		String out = runSetup("wrong-password", "");
		assertTrue(out, out.contains("Test: Failure!"));
		assertFalse(settings().exists());
	}
}
