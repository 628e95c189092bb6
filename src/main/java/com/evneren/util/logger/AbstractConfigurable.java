package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.util.StringTokenizer;

/**
 * Base for objects built from a config node. Every Configurable is created by reflection and then
 * handed its own node.
 */
public abstract class AbstractConfigurable implements Configurable
{
	protected LogManager m_manager;

	/**
	 * Instantiates the class named by the node's "class" property through its no-argument
	 * constructor. The manager is set before loadConfig so the item can reach it while loading.
	 * Any failure is printed and yields null.
	 */
	protected Configurable loadItem(IConfigNode c, LogManager manager)
	{
		String cName = c.getProperty("class");
		Configurable obj = null;
		try
		{
			obj = (Configurable)Class.forName(cName).newInstance();
			obj.setManager(manager);
			obj.loadConfig(c);
		}
		catch (Exception e)
		{
			System.out.println("Error loading class: " + cName);
			e.printStackTrace();
			return null;
		}
		return obj;
	}

	/**
	 * Loads values from the Key/Property container for
	 * all the Configurable objects represented by the list
	 * of children of c.
	 *
	 * @param c
	 */
	protected void loadListConfig(IConfigNode c)
	{
		//the names of all the 'object' children of c are listed
		//here...
		String names = c.getValue();
		// The node's value is a comma-separated list of child names. StringTokenizer skips empty
		// entries, so "a,,b" yields a and b.
		StringTokenizer tokens = new StringTokenizer(names, ",");
		while (tokens.hasMoreTokens())
		{
			String name = tokens.nextToken();
			IConfigNode child = c.getChild(name);
			//load the class...
			String cName = child.getProperty("class");
			Configurable obj = null;
			try
			{
				obj = (Configurable)Class.forName(cName).newInstance();
				obj.loadConfig(child.getChild("props"));
			}
			catch (Exception e)
			{
				System.out.println("Error loading class: " + cName);
			}
		}
	}


	public void setManager(LogManager manager)
	{
		m_manager = manager;
	}

	public void loadConfig(IConfigNode config)
	{
		//default (Empty)...
	}

	public void saveConfig(IConfigNode config)
	{
		//default (Empty)...
	}
	
}
