/*
 * Contract for logger components that are given a LogManager and load or save their settings
 * through an IConfigNode, with shared configuration key constants.
 */
package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

public interface Configurable
{

    public abstract void setManager(LogManager manager);

    public abstract void loadConfig(IConfigNode config);

    public abstract void saveConfig(IConfigNode config);

    public static final String CONFIG_LIST_DELIM = ",";
    /**
     * Holds null rather than any string value.
     */
    public static final String CONFIG_DEFAULT_HEADER = null;
    public static final String CONFIG_PROPS_KEY = "props";
    public static final String CONFIG_CLASS_KEY = "class";
}
