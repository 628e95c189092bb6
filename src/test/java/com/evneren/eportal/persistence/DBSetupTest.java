/*
 * Runs DBSetup in a JVM of its own against a throwaway PostgreSQL cluster and checks both its
 * printed report and the persist.properties it leaves behind. Both tests share the class-wide
 * fixture, and each first writes the opposite of the persisting flag it expects DBSetup to set.
 */
package com.evneren.eportal.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * DBSetup rewrites persist.properties from its own content and sets persisting from the result
 * of its connection test.
 */
public class DBSetupTest
{
	@ClassRule
	public static PersistenceFixture c_fixture = new PersistenceFixture();

	@Test
	public void dbSetupTurnsPersistingOnWhenTheDatabaseAnswers() throws Exception
	{
		c_fixture.writePersistProperties(PostgresCluster.PASSWORD, false);
		String setup = c_fixture.run("", "com.evneren.eportal.persistence.admin.DBSetup");
		assertTrue(setup, setup.contains("Database Product Name   : PostgreSQL"));
		String props = c_fixture.persistProperties();
		assertTrue(props, props.contains("\npersisting=true\n"));
		assertTrue(props, props.contains("db.url=" + c_fixture.m_db.getUrl() + "\n"));
	}

	@Test
	public void dbSetupTurnsPersistingOffWhenTheLoginFails() throws Exception
	{
		// A password the database rejects, with persisting already on.
		c_fixture.writePersistProperties("wrong-password", true);
		String setup = c_fixture.run("", "com.evneren.eportal.persistence.admin.DBSetup");
		assertTrue(setup, setup.contains("password authentication failed"));
		assertTrue(c_fixture.persistProperties(), c_fixture.persistProperties().contains("\npersisting=false\n"));
	}
}
