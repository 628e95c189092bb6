package com.evneren.eportal.component.ocm;

import static org.junit.Assert.assertTrue;

import com.evneren.eportal.persistence.PersistenceFixture;
import com.evneren.eportal.persistence.PostgresCluster;

import org.junit.Rule;
import org.junit.Test;

/**
 * A persisting server keeps its OCM classes and objects in the database (PostgreSQL on loopback),
 * so a server started later finds them with their last values.
 */
public class OCMDataManagerDBTest
{
	@Rule
	public PersistenceFixture m_fixture = new PersistenceFixture();

	@Test
	public void classesAndObjectsOutliveTheServer() throws Exception
	{
		m_fixture.writePersistProperties(PostgresCluster.PASSWORD, true);
		String home = m_fixture.m_home.m_home.getPath();
		String first = m_fixture.run("", "com.evneren.eportal.component.ocm.OCMStoreProgram", home, "write");
		assertTrue(first, first.contains("needsInit=true"));
		String second = m_fixture.run("", "com.evneren.eportal.component.ocm.OCMStoreProgram", home, "read");
		assertTrue(second, second.contains("needsInit=false"));
		assertTrue(second, second.contains("class=red"));
		assertTrue(second, second.contains("object=blue"));
	}
}
