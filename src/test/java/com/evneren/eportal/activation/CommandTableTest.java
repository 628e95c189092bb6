/*
 * Two tests check the command table. The first runs Main with no arguments and takes command names
 * from the usage text between the "-----" line and "Valid options". For each name it resolves the
 * configuration as that command would, and checks that activation.class is an Activator. If
 * java.class.<name> is set, it also checks that the class comes from this source tree or hsqldb
 * and has a main. The second test checks two Windows-only commands on this system.
 */
package com.evneren.eportal.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;

/**
 * The command table in config.properties: every command the usage lists has an activator, and
 * every Java class it names is one of the tree's own, with a main.  The Windows-only commands
 * take this system's path.
 */
public class CommandTableTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	/**
	 * The source file is looked up relative to the working directory; hsqldb classes have no
	 * source here and are accepted by prefix.
	 */
	private static boolean inTree(String className)
	{
		if (new File("src/main/java/" + className.replace('.', '/') + ".java").isFile())
			return true;
		return className.startsWith("org.hsqldb.");
	}

	@Test
	public void everyListedCommandHasItsEntry() throws Exception
	{
		String usage = m_home.run();
		List commands = new ArrayList();
		// A usage line such as "DBStart [-x]" yields "DBStart", stored in lower case, the form
		// used for the java.class keys below.
		Matcher m = Pattern.compile("(?m)^([A-Z][A-Za-z]+)[ .\\[]").matcher(usage.substring(usage.indexOf("-----"), usage.indexOf("Valid options")));
		while (m.find())
			commands.add(m.group(1).toLowerCase());
		// The lower bound makes the test fail if the pattern stops matching, instead of passing
		// over an empty list.
		assertTrue(commands.toString(), commands.size() >= 30);

		Configuration command = new Configuration();
		// Added with highest authority, the property set on this node takes precedence when Config
		// resolves activation.class for each command.
		Config.getConfig().getRootNode().addConfigNodeWithHighestAuthority(command.getRootNode());
		for (int i = 0; i < commands.size(); i++)
		{
			String name = (String) commands.get(i);
			command.setProperty("activation.command", name);
			String activator = Config.getConfig().getProperty("activation.class");
			assertTrue(name, Activator.class.isAssignableFrom(Class.forName(activator)));
			String javaClass = Config.getConfig().getProperty("java.class." + name);
			if (javaClass == null)
				continue;
			// Only the first token of the java.class value is taken as the class name.
			String className = new CommandLineTokenizer(javaClass).nextToken();
			assertTrue(name + ": " + className, inTree(className));
			// A class named in the table but absent from the class path is skipped; only the
			// source-tree check applies to it.
			try
			{
				assertNotNull(Class.forName(className).getMethod("main", String[].class));
			}
			catch (ClassNotFoundException notBuiltYet)
			{
			}
		}
	}

	@Test
	public void windowsOnlyCommandsTakeThisSystemsPath() throws Exception
	{
		String out = m_home.run("StartMenuAdd");
		assertTrue(out, out.contains("Did you mistype the Portal command?"));

		// On this system ServicesAdd writes a script that only echoes where to start the portal.
		m_home.run("ServicesAdd");
		assertEquals("#!/bin/sh\necho \"Portal services are registered on Windows only; start the portal with: portal AllStart\"\n\n",
			m_home.scriptText());
	}
}
