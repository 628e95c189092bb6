package com.evneren.eportal.config;

import com.evneren.eportal.activation.Context;
import com.evneren.eportal.activation.ReflectionHelper;
import com.evneren.eportal.util.Constants;
import com.evneren.util.config.ConfigAggregatorNode;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.ConfigurationAggregator;
import com.evneren.util.config.Properties;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * The portal's configuration: ${portal.home}/config/config.properties, with the files named
 * by its key config.include (relative to the config folder, each of higher authority than
 * the one before) layered on top, and a node holding portal.home beneath. Values are looked
 * up with the context named by activation.context (key@unix, key@linux, ...) and ${...}
 * references are resolved; an undefined reference throws ConfigException.
 */
public class Config
{
	public static final String INCLUDE_KEY = "config.include";
	public static final String CONTEXT_KEY = "activation.context";

	private static Config c_config = null;

	private final String m_home;
	private ConfigurationAggregator m_config;

	private Config(String home)
	{
		m_home = home;
		reload();
	}

	public static synchronized Config getConfig()
	{
		if (c_config == null)
			c_config = new Config(defaultHome());
		return c_config;
	}

	/**
	 * Reads the configuration of another portal home when the one given differs from the
	 * current one; null keeps the current (or default) home.
	 */
	public static synchronized Config getConfig(String portalHome)
	{
		if (portalHome == null)
			return getConfig();
		if (c_config == null || !portalHome.equals(c_config.m_home))
			c_config = new Config(portalHome);
		return c_config;
	}

	private static String defaultHome()
	{
		return System.getProperty(Constants.PORTAL_HOME, Constants.PORTAL_HOME_DEFAULT);
	}

	/**
	 * True when the portal home holds a config.properties.
	 */
	public static boolean exists()
	{
		String home = (c_config != null) ? c_config.m_home : defaultHome();
		return new File(home, Constants.CONFIG_FILE_DEFAULT).isFile();
	}

	public static boolean isTrue(String value)
	{
		return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")
			|| value.equalsIgnoreCase("on"));
	}

	/**
	 * Reads the files again; nodes added to the root node since are dropped.
	 */
	public synchronized void reload()
	{
		ConfigurationAggregator config = new ConfigurationAggregator();
		ConfigAggregatorNode root = config.getRootNodeAsConfigAggregatorNode();
		Configuration homeNode = new Configuration();
		homeNode.setProperty(Constants.PORTAL_HOME, m_home);
		root.addConfigNodeWithLowestAuthority(homeNode.getRootNode());
		File configFile = new File(m_home, Constants.CONFIG_FILE_DEFAULT);
		if (configFile.isFile())
		{
			Configuration main = loadFile(configFile);
			root.addConfigNodeWithHighestAuthority(main.getRootNode());
			String includes = main.getProperty(INCLUDE_KEY);
			if (includes != null)
			{
				for (StringTokenizer st = new StringTokenizer(includes, ","); st.hasMoreTokens();)
				{
					File include = new File(configFile.getParentFile(), st.nextToken().trim());
					if (include.isFile())
						root.addConfigNodeWithHighestAuthority(loadFile(include).getRootNode());
				}
			}
		}
		m_config = config;
		String contextClass = root.getProperty(CONTEXT_KEY);
		if (contextClass != null)
		{
			try
			{
				root.setContext((Context) ReflectionHelper.forName(contextClass).newInstance());
			}
			catch (Exception e)
			{
				throw new RuntimeException("Unable to create the context " + contextClass + " ("
					+ e.getClass().getName() + ": " + e.getMessage() + ").");
			}
		}
	}

	private static Configuration loadFile(File file)
	{
		try
		{
			return Properties.load(file.getPath());
		}
		catch (IOException e)
		{
			throw new RuntimeException("Unable to read " + file + " (" + e.getMessage() + ").");
		}
	}

	public String getProperty(String key)
	{
		return getRootNode().getProperty(key);
	}

	public String getPropertyWithReplacements(String key)
	{
		return getProperty(key);
	}

	public String resolveEmbeddedProperties(String value)
	{
		return getRootNode().resolveEmbeddedProperties(value);
	}

	/**
	 * The merged node at the given path, or null when no layer holds it.
	 */
	public ConfigAggregatorNode getConfigNode(String path)
	{
		return (ConfigAggregatorNode) getRootNode().getAnyChild(path);
	}

	public ConfigAggregatorNode getRootNode()
	{
		return m_config.getRootNodeAsConfigAggregatorNode();
	}

	/**
	 * The portal home, ending with "/".
	 */
	public String getHome()
	{
		return m_home.endsWith("/") || m_home.endsWith(File.separator) ? m_home : m_home + "/";
	}
}
