package com.evneren.util.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A Configuration has elements as soon as any property is set in its tree.
 */
public class ConfigurationTest
{
	@Test
	public void anyPropertyGivesElements()
	{
		Configuration config = new Configuration();
		assertFalse(config.hasElements());
		config.setProperty("persisting", "false");
		assertTrue(config.hasElements());
		config.setProperty("db.key", "PostgreSQL");
		assertTrue(config.hasElements());
		config.setProperty("db.url", "jdbc:postgresql://localhost:5432/portal");
		assertTrue(config.hasElements());
	}
}
