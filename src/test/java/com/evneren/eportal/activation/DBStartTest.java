/*
 * The tests cover DBStart and DBStop for the embedded Hypersonic database. With the home's default
 * persist.properties, DBStart writes no script. After selectHypersonic rewrites that file, the
 * test runs the start script, polls a JDBC connection until the database answers, then runs the
 * stop script and polls until it no longer answers. tearDown stops a database left running when
 * its pid file remains.
 */
package com.evneren.eportal.activation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/**
 * DBStart and DBStop: the embedded Hypersonic database, when persist.properties selects it.
 */
public class DBStartTest
{
	/**
	 * The same URL is written into persist.properties and used by connects.
	 */
	private static final String URL = "jdbc:hsqldb:hsql://localhost:9367/portal";

	@Rule
	public final PortalHome m_home = new PortalHome();

	@After
	public void tearDown() throws Exception
	{
		// The pid file means a database may still be up after a failed assertion.
		if (m_home.file("temp/hsqldb.pid").exists())
		{
			m_home.run("DBStop");
			m_home.runScript();
		}
	}

	private void selectHypersonic() throws Exception
	{
		Path persist = m_home.file("config/persist.properties").toPath();
		// (?m) makes ^ and $ match at each line, so each whole key line is replaced; a key absent
		// from the file stays absent.
		String text = new String(Files.readAllBytes(persist))
			.replaceAll("(?m)^persisting=.*$", "persisting=true")
			.replaceAll("(?m)^db.key=.*$", "db.key=" + DBActivator.HYPERSONIC_DBKEY)
			.replaceAll("(?m)^db.url=.*$", "db.url=" + URL);
		Files.write(persist, text.getBytes());
	}

	/**
	 * Any SQLException counts as not answering.
	 */
	private static boolean connects() throws Exception
	{
		try (Connection c = DriverManager.getConnection(URL, "portal", "portal"))
		{
			return true;
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	@Test
	public void dbStartRunsHypersonicOnlyWhenSelected() throws Exception
	{
		m_home.run("DBStart");
		assertFalse(m_home.script().exists());

		selectHypersonic();
		m_home.run("DBStart");
		m_home.runScript();
		boolean up = false;
		// At most 100 tries 200 ms apart, about 20 seconds.
		for (int i = 0; i < 100 && !up; i++)
		{
			Thread.sleep(200);
			up = connects();
		}
		assertTrue("Hypersonic answers as portal/portal", up);

		m_home.run("DBStop");
		m_home.runScript();
		// At most 50 tries, about 10 seconds; the check after the loop catches the case where the
		// count ran out.
		for (int i = 0; i < 50 && connects(); i++)
			Thread.sleep(200);
		if (connects())
			fail("Hypersonic still answers after DBStop");
	}
}
