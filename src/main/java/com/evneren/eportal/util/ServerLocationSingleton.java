package com.evneren.eportal.util;

import com.evneren.eportal.config.Config;

/**
 * Where this portal server listens: hosts.server.N.host and hosts.server.N.port of the
 * configuration, N being hosts.server.myindex.
 */
public class ServerLocationSingleton
{
	private static ServerLocationSingleton c_instance = null;

	private final String m_host;
	private final int m_port;

	private ServerLocationSingleton()
	{
		Config config = Config.getConfig();
		String prefix = "hosts.server." + config.getProperty("hosts.server.myindex") + ".";
		m_host = config.getProperty(prefix + "host");
		m_port = Integer.parseInt(config.getProperty(prefix + "port"));
	}

	public static synchronized ServerLocationSingleton getInstance()
	{
		if (c_instance == null)
			c_instance = new ServerLocationSingleton();
		return c_instance;
	}

	public String getHost()
	{
		return m_host;
	}

	public int getPort()
	{
		return m_port;
	}

	/**
	 * The server's URL in the form "//host:port/".
	 */
	public String getURL()
	{
		return "//" + m_host + ":" + m_port + "/";
	}
}
