/*
 * Bootstraps the activation layer from parsed command-line options. The first config node supplies
 * portal.home to initialise the global Config. All the nodes are then merged into the Config root,
 * and the class named by activation.class is instantiated by reflection as the Activator. The
 * constructor performs all of this, so getActivator returns the instance built at that point.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.ConfigAggregatorNode;
import com.evneren.util.config.IConfigNode;

import java.util.List;
import java.util.ListIterator;

public class ActivatorLoader
{
	private Activator m_activator = null;

	public static Activator createActivator()
	{
		final String activatorClass = Config.getConfig().getProperty("activation.class");
		// Fails with a named-key message instead of letting reflection fail on a null class name.
		if (activatorClass == null)
			throw new RuntimeException("No value defined for the key activation.class");

		try
		{
			// Any failure, including a class that is not an Activator, since the cast is inside
			// the try, is rethrown as a RuntimeException naming the class and the cause.
			Object instance = ReflectionHelper.forName(activatorClass).newInstance();
			return (Activator) instance;
		}
		catch (Exception e)
		{
			throw new RuntimeException(
			"Unable to create instance of Activator interface named " + activatorClass + " (" + e.getClass().getName() + ": " + e.getMessage() + ").");
		}
	}

	public static void addConfigNodes(ConfigAggregatorNode configNode, List args)
	{
		ListIterator iter = null;
		IConfigNode config = null;

		// Walks the list from its end, so the first entry is added last. With [systemProps,
		// customNode], the -D values in systemProps are added after the custom node and receive
		// highest authority last.
		for (iter = args.listIterator(args.size()); iter.hasPrevious();)
		{
			config = (IConfigNode) (iter.previous());
			configNode.addConfigNodeWithHighestAuthority(config);
		}
	}

	public static Context createContext(String contextClassName)
	{
		try
		{
			Class contextClass = ReflectionHelper.forName(contextClassName);
			return (Context) contextClass.newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException(
			"Unable to create instance of Context interface named " + contextClassName + " (" + e.getClass().getName() + ": " + e.getMessage() + ").");
		}
	}

	private void initialize(CommandLineOptions commandOptions)
	{
		List configNodeList = null;

		// initialize environment with these args
		configNodeList = commandOptions.getConfigNodeList();
		// The global Config must be created with portal.home before any plain Config.getConfig()
		// call below. The value is read from the first node, which CommandLineOptions fills from
		// -D options.
		Config.getConfig(((IConfigNode) (configNodeList.get(0))).getProperty("portal.home"));
		addConfigNodes(Config.getConfig().getRootNode(), configNodeList);
		m_activator = createActivator();
	}

	public Activator getActivator()
	{
		return m_activator;
	}

	public ActivatorLoader(CommandLineOptions commandOptions)
	{
		initialize(commandOptions);
	}
}
