package com.evneren.util.config;

import com.evneren.eportal.activation.Context;
import com.evneren.eportal.activation.ReflectionHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * A class used to implement a IConfigNode which represents multiple IConfigNodes at the same
 * level.  Lookups are performed by searching a list of IConfigNode objects in a
 * predetermined order.  If a node has more than one child with the same name, the instance
 * of ConfigAggregatorNode which is returned will be a merged view.  Writing through this
 * object is not supported.
 */
public class ConfigAggregatorNode implements IConfigNode {

    private ConfigurationAggregator m_config = null;
    private String m_name = null;
    
    /**
     * Ordered from highest to lowest authority. Every lookup scans from index 0 and the first hit
     * wins, and the addConfigNodeWith... methods rely on this order.
     */
    private List m_configNodeList = null;
    
    /**
     * Null means only bare keys are tried. Nodes made by getAnyChild do not receive this context.
     */
    private Context m_context = null;
    
    /**
     * Embedded ${...} references are always resolved through this root, so they are looked up from
     * the top of the tree rather than relative to this node.
     */
    private ConfigAggregatorNode m_rootNode = null;
        
    /**
     * Basic constructor for ConfigAggregatorNode
     */    
    ConfigAggregatorNode(ConfigurationAggregator config, String name, List configNodeList,
        ConfigAggregatorNode rootNode)
    {
        m_config = config;
        m_name = name;
        m_configNodeList = configNodeList;
        // A null root marks this node as the top; children made by getAnyChild pass the root
        // along.
        if(rootNode == null) {
            m_rootNode = this;
        }
        else {
            m_rootNode = rootNode;
        }
    }
    
    /**
     * Not supported; does nothing.
     *
     * @param node the node into which the ConfigAggregatorNode would be copied.
     */
    public void copyInto(IConfigNode node) {
    }
    
    /**
     * Returns the specified property in string format, and returns the default value if nothing is set.
     *
     * @param key the name of the desired property
     * @param def the default value of the property.
     *
     * @return the value of the target property, or the specified default if the property has not been
     * specified in the node.
     */
    public String getProperty(String key, String def) {
        // Only null falls back to def; an empty string is returned as found.
        String retVal = getProperty(key);
        if(retVal != null) {
            return retVal;
        }
        return def;
    }
    
    /**
     * Returns the context sensitive value of the property.
     *
     * @param key the name of the desired property
     * @return the value of the target property in String format, or null if not found.
     * @see #getContextSensitiveProperty
     */
    public String getProperty(String key) {
        return getContextSensitiveProperty(key);
    }

    /**
     * Searches the configuration nodes in order.  For each node, the keys
     * <code>path@context</code> for each context string are tried first, then
     * <code>path</code> itself.  The first value found has its embedded properties resolved
     * and is returned.
     *
     * @param path the name of the desired property
     * @return the value of the target property in String format, or null if not found.
     */
    public String getContextSensitiveProperty(String path)
    {
        Iterator nodeI = m_configNodeList.iterator();
        IConfigNode node;
        while(nodeI.hasNext()) {
            node = (IConfigNode)nodeI.next();
            // For each child node, get the ordered keys, and see if the node has
            // one of those entries mapped to it.  The first found is used.
            Iterator keyI = getOrderedContextSensitiveKeyList(path).iterator();
            String key;
            String keyVal;
            while(keyI.hasNext()) {
                key = (String)keyI.next();
                keyVal = node.getProperty(key);
                if(keyVal != null) {
                    // Resolution happens on the first hit only. An undefined embedded key throws
                    // ConfigException instead of trying later nodes.
                    return resolveEmbeddedProperties(keyVal);
                }
            }
        }
        return null;
    }

    /**
     * Returns the  list of string keys which could match thie context sensitive search
     * in order from highest to lowest precedence (i.e., context specified first)
     */
    protected List getOrderedContextSensitiveKeyList(String path)
    {
        List keyList = new LinkedList();

        // Build the context sensitive configuration keys from the list and the base
        // of the search
        if(m_context != null) {
            List ctxList = m_context.getOrderedStringList();
            ListIterator ctxListI = ctxList.listIterator();
            String key;
            String contextName;
            while(ctxListI.hasNext())
            {
                contextName = (String)ctxListI.next();
                // For example, path "db.url" with contexts [prod, eu] gives "db.url@prod", then
                // "db.url@eu", then "db.url".
                key = path + "@" + contextName;
                keyList.add(key);
            }
        }

        // Add the key name without a context
        keyList.add(path);

        return keyList;
    }


    /**
     * Retrieves the value of the property without checking contextual strings.
     * Embedded properties are still resolved.
     * @param key the name of the desired property
     * @return the first value of the target property, or null if not found.
     */
    public String getRawProperty(String key) {
        Iterator nodeI = m_configNodeList.iterator();
        while(nodeI.hasNext()) {
            // Contexts are skipped for this key only. References embedded in the value still go
            // through the root's context-sensitive getProperty.
            String val = ((IConfigNode)nodeI.next()).getProperty(key);
            if(val != null) {
                return resolveEmbeddedProperties(val);
            }
        }
        return null;
    }
    
    /**
     * Replaces the last <code>${key}</code> in the value with the value of the key, or, if the
     * reference has the form <code>${default$[key]className}</code>, with the value produced by
     * the named PropertyAlterer, then resolves the result again through the root node.
     */
    public String resolveEmbeddedProperties(String value) {
        if(value == null) {
            return null;
        }

        // Taking the last "${" resolves nested references from the inside out. With b=x,
        // "${a${b}}" first becomes "${ax}", and then "ax" is looked up.
        int startIdx = value.lastIndexOf("${");
        if(startIdx == -1) {
            return value;
        }
        // The first "}" after the start closes the reference, so a key cannot itself contain "}".
        int endIdx = value.indexOf("}", startIdx);
        if(endIdx == -1) {
            throw new ConfigException("No matching } for ${ in string " + value);
        }

        String modifiedValue = value.substring(startIdx+2, endIdx);

        // Within the braces, "$[" splits a default, a key and a class name. "def$[k]pkg.Cls" gives
        // default "def", key "k" and class "pkg.Cls".
        int propAlterIdx = modifiedValue.lastIndexOf("$[");

        if(propAlterIdx != -1) {
            int propAlterEndIdx = modifiedValue.indexOf("]", propAlterIdx);
            if(propAlterEndIdx == -1) {
                throw new ConfigException("No matching ] for $[ in string " + value);
            }

            // resolve all embedded data
            String defaultValue =
                m_rootNode.resolveEmbeddedProperties(modifiedValue.substring(0, propAlterIdx));
            String keyVal =
                m_rootNode.resolveEmbeddedProperties(modifiedValue.substring(propAlterIdx+2, propAlterEndIdx));
            String className =
                m_rootNode.resolveEmbeddedProperties(modifiedValue.substring(propAlterEndIdx+1));

            PropertyAlterer alterer;
            try {
                // A new instance is created on every resolution, so the class needs an accessible
                // no-argument constructor. The cause is not chained into the thrown exception.
                alterer = (PropertyAlterer)ReflectionHelper.forName(className).newInstance();
            }
            catch(Exception e) {
                throw new RuntimeException("Encountered " + e.getClass().getName() + " (" +
                    e.getMessage() + ") while creating instance of PropertyAlterer class " +
                    className + ".");
            }
            modifiedValue = alterer.getAlteredValue(keyVal, defaultValue);
            // The altered value takes the reference's place in the text around it and is resolved
            // again, so it may contain further references.
            return (modifiedValue == null) ? null : m_rootNode.resolveEmbeddedProperties(
                value.substring(0, startIdx) + modifiedValue + value.substring(endIdx+1));
        }
        else {
            // Parse embedded properties and calculate the new value.  Then
            // recursively call this function and return that.
            String replaceString = m_rootNode.getProperty(modifiedValue);
            if(replaceString == null) {
                // An undefined key is an error rather than being left in place as literal text.
                throw new ConfigException("Undefined key \"" + modifiedValue +
                    "\" needed to resolve string " + value);
            }
            // Only this reference is replaced. The recursion handles any remaining ones and ends
            // when no "${" is left.
            modifiedValue = value.substring(0, startIdx) +
                replaceString + value.substring(endIdx+1);
            return m_rootNode.resolveEmbeddedProperties(modifiedValue);
        }
    }
    
    /**
     * Functionality not supported.  Compatibility with IConfigNode interface only.
     *
     * @return null always
     * @see ConfigNode#setProperty
     */
    public IConfigNode setProperty(String key, String val, String comment) {
        return setProperty(key, val);
    }

    /**
     * Functionality not supported.  Compatibility with IConfigNode interface only.
     *
     * @return null always.
     * @see ConfigNode#setProperty
     */
    public IConfigNode setProperty(String key, String val) {
        // Callers must expect null; nothing is written to any underlying node.
        return null; // unsupported ops will just return null
    }
    
    /**
     * Iterator that goes over a unique, collated list of the property names used in all configuration
     * nodes making up this configuration aggregator.
     *
     * @return an Iterator for collated property names
     */
    public Iterator getPropertyNames() {
        List collatedPropertyNames = new LinkedList();
        Iterator childPropNames;
        String propName;
        Iterator configNodeListIterator = m_configNodeList.iterator();
        IConfigNode node;
        while(configNodeListIterator.hasNext()) {
            node = (IConfigNode)configNodeListIterator.next();
            childPropNames = node.getPropertyNames();
            while(childPropNames.hasNext()) {
                propName = (String)childPropNames.next();
                // Duplicates are dropped and first-seen order is kept. contains on a LinkedList is
                // linear, so the cost grows quadratically with the number of names.
                if(!collatedPropertyNames.contains(propName)) {
                    collatedPropertyNames.add(propName);
                }
            }
        }

        return collatedPropertyNames.iterator();
    }
    
    /**
     * Iterator that goes over a unique, collated list of the node names used in all configuration
     * nodes making up this configuration aggregator.
     *
     * @return an Iterator for collated node names
     */
    public Iterator getNodeNames() {
        List collatedNodeNames = new LinkedList();
        Iterator childNodeNames;
        String nodeName;
        Iterator configNodeListIterator = m_configNodeList.iterator();
        IConfigNode node;
        while(configNodeListIterator.hasNext()) {
            node = (IConfigNode)configNodeListIterator.next();
            childNodeNames = node.getNodeNames();
            while(childNodeNames.hasNext()) {
                nodeName = (String)childNodeNames.next();
                if(!collatedNodeNames.contains(nodeName)) {
                    collatedNodeNames.add(nodeName);
                }
            }
        }
        
        return collatedNodeNames.iterator();
    }

    /**
     * Utility function to retrieve a specific sub-node.  Retrieving a sub-node by this
     * method has the same effect as traversing the hierarchy manually and repeatedly
     * calling getChild for each element.
     *
     * @param path path to the sub-node to retrieve.
     * @return the desired sub-node, or null if not found.
     */
    public IConfigNode getAnyChild(String path) {        
        List configChildren = getConfigChildNodes(path);
        IConfigNode retVal;
        
        if(configChildren.size() == 0) {
            retVal = null;
        }
        else {
            Configuration config = getConfig();
            // A fresh aggregator is built on each call and is not cached. It shares the root and
            // config but starts with no context, so its lookups try bare keys only until
            // setContext is called.
            retVal = new ConfigAggregatorNode(
                (ConfigurationAggregator)config, path, configChildren, m_rootNode);
        }
        
        return retVal;
    }
    
    /**
     * Searches each configuration node stored in this aggregator node for children
     * with the specified path, and returns an aggregated list of those nodes.
     * 
     * @param path the path with which to search for children.
     * 
     * @return the list of children found, or an empty list if none were found.
     */
    protected List getConfigChildNodes(String path) {
        List retVal = new LinkedList();
        
        IConfigNode cfgNode;
        Iterator configNodeListIterator = m_configNodeList.iterator();
        while(configNodeListIterator.hasNext()) {
            cfgNode = (IConfigNode)configNodeListIterator.next();
            // Results keep the order of m_configNodeList, so the merged child inherits the same
            // authority order.
            cfgNode = cfgNode.getAnyChild(path);
            if(cfgNode != null) {
                retVal.add(cfgNode);
            }
        }
        return retVal;
    }

    /**
     * Same as getAnyChild.
     *
     * @see #getAnyChild
     */
    public IConfigNode getChild(String path) {
        return getAnyChild(path);
    }
    
    /**
     * Iterator function to allow for going over child nodes.  If a node has
     * more than one child identified by the same node name, a ConfigAggregatorNode
     * having all of its child elements will be returned once.  This behaves like
     * calling getChild on each of the values returned by getChildrenNames;
     *
     * @return an Iterator object which can be used to access each child node at
     *         this level.
     *
     * @see #getChild
     * @see #getChildrenNames
     */
    public ListIterator getChildren() {
        List children = new LinkedList();
        IConfigNode child;
        Iterator childNameIterator = getChildrenNames();
        while(childNameIterator.hasNext()) {
            // Each distinct name becomes one merged node, even when several nodes hold a child of
            // that name.
            child = getChild((String)childNameIterator.next());
            if(child != null) {
                children.add(child);
            }
        }
        return children.listIterator();
    }
    
    /**
     * Iterator function to allow for going over child node names.  Returns the
     * collated result list of children in each configuration node contained
     * in this configuration aggregator.
     *
     * @return an Iterator object which can be used to access each child node name at
     *         this level.
     *
     * @see #getChild
     */
    public Iterator getChildrenNames() {
        List names = new LinkedList();
        
        IConfigNode cfgNode;
        String childName;
        
        Iterator configNodeListIterator = m_configNodeList.iterator();
        while(configNodeListIterator.hasNext()) {
            Iterator children = ((IConfigNode)configNodeListIterator.next()).getChildren();
            while(children.hasNext()) {
                cfgNode = (IConfigNode)children.next();
                childName = cfgNode.getName();
                // Unnamed children cannot be looked up by name, so they are left out.
                if(childName != null) {
                    if(!names.contains(childName)) {
                        names.add(childName);
                    }
                }
            }
        }
        return names.iterator();
    }

    /**
     * Functionality not supported.  Compatibility with IConfigNode interface only.
     *
     * @return null always.
     */
    public IConfigNode addChild(String name) {
        return addChild(name, null, null);
    }
    
    /**
     * Functionality not supported.  Compatibility with IConfigNode interface only.
     *
     * @return null always.
     */
    public IConfigNode addChild(String name, String val) {
        return addChild(name, val, null);
    }
    
    /**
     * Functionality not supported.  Compatibility with IConfigNode interface only.
     *
     * @return null always.
     */
    public IConfigNode addChild(String name, String val, String comment) {
        return null; // unsupported ops will just return null
    }
    
    /**
     * Functionality not supported; does nothing.  Compatibility with IConfigNode interface only.
     */
    public void setComment(String comment) {
    }
    
    /**
     * Returns the comment from the first configNode that has a value (or null if no such
     * node is found).
     */
    public String getComment() {
        String retVal = null;
        // The comment comes from the first node holding a non-null value, not from the first node
        // holding a comment.
        IConfigNode node = getFirstNodeWithValue();
        if(node != null) {
            retVal = node.getComment();
        }
        return retVal;
    }
    
    /**
     * Functionality not supported; does nothing.  Compatibility with IConfigNode interface only.
     */
    public void setValue(String val) {
    }
    
    /**
     * Returns the value from the first configNode that has one (or null if no value
     * is found).
     */
    public String getValue() {
        String retVal = null;
        IConfigNode node = getFirstNodeWithValue();
        if(node != null) {
            retVal = node.getValue();
        }
        return retVal;
    }
    
    protected IConfigNode getFirstNodeWithValue() {
        Iterator nodeI = m_configNodeList.iterator();
        IConfigNode node;
        while(nodeI.hasNext()) {
            node = (IConfigNode)nodeI.next();
            if(node.getValue() != null) {
                return node;
            }
        }
        return null;
    }
    
    /**
     * Functionality not supported; does nothing.  Compatibility with IConfigNode interface only.
     */
    public void setName(String name) {
    }
    
    public String getName() {
        return m_name;
    }
    
    public Configuration getConfig() {
        return m_config;
    }
    
    public List getConfigNodeList() {
        // Read-only view; changes made by the add and remove methods show through it.
        return Collections.unmodifiableList(m_configNodeList);
    }
    
    public void removeConfigNode(IConfigNode node) {
        
        boolean removed = true;
        while(removed) {
            // List.remove drops only the first occurrence, so this loops until none is left.
            removed = m_configNodeList.remove(node);
        }
    }
    
    public void addConfigNodeWithLowestAuthority(IConfigNode node) {
        m_configNodeList.add(node);
    }
    
    public void addConfigNodeWithNextToLowestAuthority(IConfigNode node) {
        // Inserts just before the current last node so that node stays lowest. On an empty list
        // the index is -1, and add throws IndexOutOfBoundsException.
        m_configNodeList.add((m_configNodeList.size()-1), node);
    }
    
    public void addConfigNodeWithHighestAuthority(IConfigNode node) {
        // Index 0 is consulted first by every lookup.
        m_configNodeList.add(0, node);
    }
    
    public IConfigNode getConfigNodeWithLowestAuthority() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return (IConfigNode)m_configNodeList.get(m_configNodeList.size() - 1);    
    }
    
    public Context getContext() {
        return m_context;
    }
    
    public void setContext(Context context) {
        m_context = context;
    }
}
