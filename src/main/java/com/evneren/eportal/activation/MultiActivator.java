/*
 * Runs several named activators in turn under a temporary configuration layer. For each entry of
 * the comma-separated "activation.multi.namelist", it reads a host key property and then the
 * property that key names. Only entries whose property resolves to a value are run. Before each
 * run, "activation.command" is set to the name plus the optional suffix. The activator class comes
 * from "activator.<name><suffix>.class". GenericActivator handles missing or failed classes, and
 * the temporary layer is always removed afterwards.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.Configuration;

import java.util.StringTokenizer;

public class MultiActivator
    implements Activator
{

    public MultiActivator()
    {
    }

	public void run(ActivationEnvironment environment)
        throws java.io.IOException
    {
        Configuration tempConfig = new Configuration();
        // The empty layer is given highest authority, so values set on it later override every
        // other source for the activators run below.
        Config.getConfig().getRootNode().addConfigNodeWithHighestAuthority(tempConfig.getRootNode());
        try
        {
        String suffix = Config.getConfig().getProperty("activation.multi.suffix");
        // A missing suffix means the plain activator names are used.
        if(suffix == null)
            suffix = "";
        String namelist = Config.getConfig().getProperty("activation.multi.namelist");
        for(StringTokenizer entries = new StringTokenizer(namelist, ","); entries.hasMoreTokens();)
        {
            String activatorName = entries.nextToken();
            // The lookup is indirect: the hostkey entry names another property, and the entry is
            // skipped when that property has no value.
            String sysnamevar = Config.getConfig().getProperty("activation.multi.hostkey." + activatorName);
            String sysname = Config.getConfig().getProperty(sysnamevar);
            if(sysname != null)
            {
                // Overwritten for each activator, so each run sees its own command name.
                tempConfig.setProperty("activation.command", activatorName + suffix);
                String clas = Config.getConfig().getProperty("activator." + activatorName + suffix + ".class");
                // The two built-in classes are constructed directly; a missing class entry also
                // falls back to GenericActivator.
                if(clas == null || clas.equals("com.evneren.eportal.activation.GenericActivator"))
                {
                    (new GenericActivator(activatorName)).run(environment);
                } else
                if(clas.equals("com.evneren.eportal.activation.WebActivator"))
                {
                    (new WebActivator(activatorName)).run(environment);
                } else
                {
                    try
                    {
                        // The named class must have a no-argument constructor and extend
                        // AbstractActivator. The name is set after construction because that
                        // constructor takes none.
                        AbstractActivator activator = (AbstractActivator)csg3ReflImpl.forName(clas).newInstance();
                        activator.setName(activatorName);
                        activator.run(environment);
                    }
                    catch(java.lang.Exception ignored)
                    {
                        (new GenericActivator(activatorName)).run(environment);
                    }
                }
            }
        }

        }
        finally
        {
            // Removal in finally keeps the override layer, and the last activation.command, from
            // leaking into the global configuration even when an activator throws.
            Config.getConfig().getRootNode().removeConfigNode(tempConfig.getRootNode());
        }
    }
}
