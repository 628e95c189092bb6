/*
 * Runs the generic activation only when the persistence configuration points at a Hypersonic
 * database on this host. Otherwise run returns without doing anything.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.config.Properties;

import java.io.IOException;

public class DBActivator extends GenericActivator
{
	public static final String HYPERSONIC_DBKEY = "Hypersonic (not for production use)";

	public DBActivator(String processGroupName)
	{
		super(processGroupName);
	}

	public DBActivator()
	{
		super();
	}

	public void run(ActivationEnvironment environment) throws IOException
	{
		if (!isPersistingToLocalHypersonic())
		{
			return;
		}

		super.run(environment);
	}

	/**
	 * Checks whether the portal is configured to persist to a Hypersonic
	 * database on the local host.
	 * 
	 * @return true if a local hypersonic database is being used. false, otherwise.
	 */
	private boolean isPersistingToLocalHypersonic()
	{
		boolean usingLocalHypersonicDB = false;

		try
		{
			// Loads the file named by persist.config.file after property replacement.
			Configuration persistConfig = Properties.load(Config.getConfig().getPropertyWithReplacements("persist.config.file"));

			if (persistConfig.hasElements())
			{
				if (Config.isTrue(persistConfig.getProperty("persisting")))
				{
					IConfigNode dbSettingsNode = persistConfig.getChild("db");

					String key = dbSettingsNode.getProperty("key");

					if (key.equals(HYPERSONIC_DBKEY))
					{
						String url = dbSettingsNode.getProperty("url");

						if (url.indexOf("localhost") != -1 || url.indexOf("127.0.0.1") != -1)
						{
							usingLocalHypersonicDB = true;
						}
					}
				}
			}
		}
		catch (IOException ioe)
		{
			System.err.println(ioe.getMessage());
			ioe.printStackTrace();
		}

		return usingLocalHypersonicDB;
	}

}
