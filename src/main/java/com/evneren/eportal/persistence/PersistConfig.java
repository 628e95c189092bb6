package com.evneren.eportal.persistence;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.Properties;

import java.io.File;
import java.io.IOException;

/**
 * The persistence settings: the file named by persist.config.file in the portal configuration
 * ("persisting" and the db.* connection settings), read once on first use. A missing file gives
 * an empty configuration, so persisting is off.
 */
public class PersistConfig
{
    private static Configuration c_config = null;

    public static synchronized Configuration getConfig()
    {
        if (c_config == null)
        {
            Configuration config = new Configuration();
            String filename = Config.getConfig().getPropertyWithReplacements("persist.config.file");
            if (filename != null && new File(filename).isFile())
            {
                try
                {
                    Properties.load(config, filename);
                }
                catch (IOException e)
                {
                    System.err.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            c_config = config;
        }
        return c_config;
    }

    private PersistConfig()
    {
    }
}
