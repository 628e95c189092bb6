/*
 * Configuration that installs a ConfigAggregatorNode as its root when constructed and returns it
 * through a typed getter.
 */
package com.evneren.util.config;

import java.util.LinkedList;

public class ConfigurationAggregator extends Configuration
{
    public ConfigAggregatorNode getRootNodeAsConfigAggregatorNode()
    {
      // Throws ClassCastException if the root was replaced by another node type.
      return (ConfigAggregatorNode)getRootNode();
    }
    
    public ConfigurationAggregator()
    {
        super();
        
        this.setRootNode(new ConfigAggregatorNode(this, "", new LinkedList(), null));
    }
}
