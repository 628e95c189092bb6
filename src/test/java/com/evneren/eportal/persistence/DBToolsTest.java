/*
 * Runs DBBuilder and DBFlush as separate JVMs through the class-wide fixture and inspects the
 * database directly over JDBC. persist.properties is written once with the right password and
 * persisting on. The public schema is dropped and recreated before each test, so every test starts
 * with no tables, and the builder's confirmation is fed to it on standard input.
 */
package com.evneren.eportal.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DBBuilder and DBFlush on a throwaway PostgreSQL database, as the portal commands run them.
 */
public class DBToolsTest
{
	private static final String BUILDER = "com.evneren.eportal.persistence.DBBuilder";
	private static final String FLUSH = "com.evneren.eportal.persistence.DBFlush";

	@ClassRule
	public static PersistenceFixture c_fixture = new PersistenceFixture();

	@BeforeClass
	public static void setUp() throws Exception
	{
		c_fixture.writePersistProperties(PostgresCluster.PASSWORD, true);
	}

	@Before
	public void emptyDatabase() throws Exception
	{
		try (Connection c = c_fixture.m_db.connect())
		{
			// Dropping the schema with CASCADE takes every table in it; recreating it leaves an
			// empty schema for the builder.
			c.createStatement().executeUpdate("DROP SCHEMA public CASCADE; CREATE SCHEMA public");
		}
	}

	private String build(String answer) throws Exception
	{
		// The newline ends the line the builder reads as its answer to the confirmation prompt.
		return c_fixture.run(answer + "\n", BUILDER);
	}

	@Test
	public void dbBuilderCreatesTheSchemaAndASecondRunKeepsIt() throws Exception
	{
		String first = build("Yes");
		assertTrue(first, first.contains("Table creation complete."));
		assertTrue(c_fixture.m_db.tables().toString(), c_fixture.m_db.tables().containsAll(Arrays.asList(
			"sequence", "us_user", "us_domain", "ev_baseevent", "ss_active", "wf_func", "oc_class", "ds_node")));
		// A row added between two builds must survive the second one, which shows that a rerun
		// keeps the existing tables and their data.
		try (Connection c = c_fixture.m_db.connect();
			PreparedStatement insert = c.prepareStatement("INSERT INTO OC_PACKAGE (NAME, LABEL) VALUES (?, ?)"))
		{
			insert.setString(1, "kept");
			insert.setString(2, "Kept");
			insert.executeUpdate();
		}

		build("Yes");
		try (Connection c = c_fixture.m_db.connect();
			PreparedStatement query = c.prepareStatement("SELECT LABEL FROM OC_PACKAGE WHERE NAME = ?"))
		{
			query.setString(1, "kept");
			ResultSet rs = query.executeQuery();
			assertTrue(rs.next());
			assertEquals("Kept", rs.getString(1));
		}
	}

	@Test
	public void dbBuilderStopsWhenTheSequenceCountersCannotBeMoved() throws Exception
	{
		// a database of a release that kept only the user area's counters, in US_SEQUENCE
		try (Connection c = c_fixture.m_db.connect();
			PreparedStatement insert = c.prepareStatement("INSERT INTO US_SEQUENCE (SEQ_NAME, SEQ_COUNT) VALUES (?, ?)"))
		{
			// An old-style counter table with one counter at 120, which the builder tries to move
			// before creating tables.
			c.createStatement().executeUpdate("CREATE TABLE US_SEQUENCE (SEQ_NAME VARCHAR(50), SEQ_COUNT INTEGER)");
			insert.setString(1, "US_SEQ");
			insert.setInt(2, 120);
			insert.executeUpdate();
		}

		String builder = build("Yes");
		assertTrue(builder, builder.contains("Database upgrade failed: cannot continue!"));
		assertFalse(builder, builder.contains("Table creation complete."));
	}

	@Test
	public void dbBuilderCreatesNothingUnlessTheAnswerIsYes() throws Exception
	{
		// Only the exact answer "Yes" builds, so lowercase "yes" cancels and leaves zero tables.
		String builder = build("yes");
		assertTrue(builder, builder.contains("Table creation cancelled"));
		assertEquals(0, c_fixture.m_db.tables().size());
	}

	@Test
	public void dbFlushDropsTheTablesOnlyForTheDatabasePassword() throws Exception
	{
		build("Yes");
		int tables = c_fixture.m_db.tables().size();

		// DBFlush takes the password as an argument; a wrong one must leave the table count as it
		// was.
		String refused = c_fixture.run("", FLUSH, "wrong-password");
		assertTrue(refused, refused.contains("Password mismatch.  Data deletion cancelled."));
		assertEquals(tables, c_fixture.m_db.tables().size());

		String flush = c_fixture.run("", FLUSH, PostgresCluster.PASSWORD);
		assertTrue(flush, flush.contains("Data deletion complete."));
		// After a flush with the right password no table is left at all.
		assertEquals(Arrays.asList(), c_fixture.m_db.tables());
	}
}
