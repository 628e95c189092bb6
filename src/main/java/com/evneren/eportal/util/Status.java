/*
 * Collects a server's status as string properties. The no-argument constructor takes a snapshot of
 * memory figures and of this server's configured index and its web, JSP and server host and port
 * entries. The stream constructor reloads a snapshot that toString wrote out. Snapshots can be
 * nested under a prefix and pulled back out by prefix.
 */
package com.evneren.eportal.util;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.util.hostconfiggui.HostConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class Status extends Properties
{

	public static final String MY_ENP_PORT = "my.enp.port";

	public static final String MY_ENP_HOST = "my.enp.host";

	public static final String MY_JSP_PORT = "my.jsp.port";

	public static final String MY_JSP_HOST = "my.jsp.host";

	public static final String MY_WEB_PORT = "my.web.port";

	public static final String MY_WEB_HOST = "my.web.host";

	public static final String MY_INDEX = "my.index";

	public static final String RMI_PORT = "rmi.port";

	public static final String FREE_MEMORY = "free.memory";

	public static final String TOTAL_MEMORY = "total.memory";

	public static final String SIMPLE_STATUS = "simple.status";

	public String toString()
	{
		String result = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try
		{
			// Writes the entries in Properties text format, which load in the stream constructor
			// reads back; if writing fails, the method returns null.
			store(os, null);
			result = os.toString();
		}
		catch (IOException e)
		{
			System.err.println("Unable to write properties to byte array output stream");
		}
		return result;
	}

	public Status getChildProperties(String prefix)
	{
		Status result = null;
		String key = null;
		// propertyNames also yields keys from any defaults; the result stays null when no key
		// starts with the prefix.
		for (Enumeration keys = propertyNames(); keys.hasMoreElements();)
		{
			key = (String) keys.nextElement();

			if (key.startsWith(prefix))
			{

				if (result == null)
				{
					result = new Status();
				}
				// Strips the prefix, so with prefix "hosts." the key "hosts.web.0.host" is stored
				// as "web.0.host".
				result.setProperty(key.substring(prefix.length(), key.length()), getProperty(key));
			}
		}
		return result;
	}

	public void addChildProperties(String prefix, Status status)
	{
		Object keys[] = status.keySet().toArray();
		for (int i = 0; i < keys.length; i++)
		{
			// A dot is inserted, so prefix "peer" and key "my.index" give "peer.my.index";
			// getChildProperties needs "peer." to undo this.
			this.setProperty(prefix + "." + ((String) keys[i]), status.getProperty((String) keys[i]));
		}
	}

	public static Status getStatusFromInputStream(InputStream in) throws IOException
	{
		return new Status(in);
	}

	public static Status getStatus()
	{
		return new Status();
	}

	protected Status(InputStream in) throws IOException
	{
		super();
		load(in);
	}

	public boolean isConfiguredCorrectly(HostConfig hostConfig, int myindex)
	{
		// When my.index is absent, getProperty returns null and parseInt throws
		// NumberFormatException instead of this method returning false.
		if (Integer.parseInt(getProperty(Status.MY_INDEX)) != myindex)
		{
			return false;
		}

		return true;
	}

	/**
	 * Properties is a Hashtable, which rejects null values, so config entries that are absent are
	 * skipped rather than stored.
	 */
	public void setPropertySafe(String key, String value)
	{
		if (value != null)
		{
			setProperty(key, value);
		}
	}

	protected Status()
	{
		super();

		// The index picks which numbered host entries describe this server, so index "2" reads
		// hosts.web.2.host; a null index is concatenated as the text "null".
		String index = Config.getConfig().getProperty("hosts.server.myindex");
		setPropertySafe(SIMPLE_STATUS, String.valueOf(true));
		// Both memory figures are sampled once, in bytes, when the object is built.
		setPropertySafe(TOTAL_MEMORY, String.valueOf(Runtime.getRuntime().totalMemory()));
		setPropertySafe(FREE_MEMORY, String.valueOf(Runtime.getRuntime().freeMemory()));
		setPropertySafe(MY_INDEX, index);
		setPropertySafe(MY_WEB_HOST, Config.getConfig().getProperty("hosts.web." + index + ".host"));
		setPropertySafe(MY_WEB_PORT, Config.getConfig().getProperty("hosts.web." + index + ".port"));
		setPropertySafe(MY_JSP_HOST, Config.getConfig().getProperty("hosts.jsp." + index + ".host"));
		setPropertySafe(MY_JSP_PORT, Config.getConfig().getProperty("hosts.jsp." + index + ".port"));
		setPropertySafe(MY_ENP_HOST, Config.getConfig().getProperty("hosts.server." + index + ".host"));
		setPropertySafe(MY_ENP_PORT, Config.getConfig().getProperty("hosts.server." + index + ".port"));
	}

}
