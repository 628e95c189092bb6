package com.evneren.eportal.persistence;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * With hosts.redundant set, several servers share the database: PersistenceManager.setCaching
 * makes every read go to the database, so a row another server changed is read as it is now.
 */
public class RedundantCachingTest
{
	@Rule
	public PersistenceFixture m_fixture = new PersistenceFixture();

	@Before
	public void setUp() throws Exception
	{
		m_fixture.writePersistProperties(PostgresCluster.PASSWORD, true);
		Files.write(m_fixture.m_home.file("config/custom.properties").toPath(), "hosts.redundant=true\n".getBytes(),
			StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	@Test
	public void aRedundantServerReadsWhatAnotherServerWrote() throws Exception
	{
		String read = m_fixture.run("", RedundantReadDriver.class.getName());
		assertTrue(read, read.contains("labels: before after"));
	}
}
