/*
 * Builds one shared converter factory whose tag-to-class mappings come from configuration. During
 * construction it reads an aggregator config node, takes each child's value as a tag name, and
 * looks up its class name under a property keyed by the child's name. Each complete pair is
 * trimmed and registered through addFactory.
 */
package com.evneren.eportal.redirection.control.http;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.util.config.ConfigAggregatorNode;
import com.evneren.util.config.IConfigNode;

import java.util.Iterator;

/**
 * A XMLConverterFactory that registers the converters named in the
 * configuration.
 */
public class PortalXMLConverterFactory extends XMLConverterFactory
{

  /**
   * Created when the class is initialized, so configuration is read only then.
   */
  static private PortalXMLConverterFactory s_factory = new PortalXMLConverterFactory();

  /**
   * Load the converters out of configuration.
   */
  private void loadConfiguredFactories()
  {
    String tagNode = "crs.xml.loader.node.tagname";
    // The child's name is appended directly, so a child named "a" maps to
    // "crs.xml.loader.node.classname.a".
    String classNode = "crs.xml.loader.node.classname.";
    ConfigAggregatorNode processorNode = Config.getConfig().getConfigNode(tagNode);

    // With no such node, nothing is registered and no error is raised.
    if (processorNode != null)
    {
      Iterator children = processorNode.getChildren();
      while (children.hasNext())
      {
        // The child's name keys the class name property
        IConfigNode childNode = (IConfigNode) children.next();
        String key = childNode.getName();
        
        // The name of the tag
        String tagName = childNode.getValue();

        // The class the tag corresponds to
        String className = Config.getConfig().getProperty(classNode + key);
        
        // Children missing either value are skipped silently.
        if (tagName != null && className != null)
        {
          tagName = tagName.trim();
          className = className.trim();
  
          // The check avoids building the messages when debug logging is off.
          if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
          {
            CRSDebug.getDebug().logMessage(DebugError.DEBUG, getClass().getName(), "readProcessorsFile",
                "Reading parameter: '" + tagNode + "." + key + "' Value: '" + tagName + "'");
            CRSDebug.getDebug().logMessage(DebugError.DEBUG, getClass().getName(), "readProcessorsFile",
                "Reading parameter: '" + classNode + key + "' Value: '" + className + "'");
          }
          
          addFactory(tagName, className);
        }
      }
    }
  }

  /**
   * returns an instance of the factory.
   */
  static public PortalXMLConverterFactory getInstance()
  {
    return s_factory;
  }

  private PortalXMLConverterFactory()
  {
    loadConfiguredFactories();
  }
}
