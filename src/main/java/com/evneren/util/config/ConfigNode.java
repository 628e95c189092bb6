package com.evneren.util.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * <em>ConfigNode</em> is used internally to represent the hierarchy tree in the XML document
 * to which a configuration file is mapped.<br>
 * <br>
 * Instances of this class can be constructed using the IConfigNode.addChild(...)
 * methods.<br>
 * <br>
 * <em>NOTE</em>:  Currently, String comparisons are used to search for children, and will
 * thus return the <em>first</em> node under the parent which has the correct name.
 */
public class ConfigNode implements IConfigNode {
    
    private Configuration m_config = null;
    private String m_name = null;
    private String m_value = null;
    private String m_comment = null;
    
    /**
     * An ordered <code>List</code> of child nodes.
     */
    private List m_children = null;
    
    /**
     * A convience constructor for ConfigNode.  Same as <code>ConfigNode(cfg, name, null)</code>
     *
     * @param name  the name of this node
     */
    ConfigNode(Configuration cfg, String name) {
        m_config = cfg;
        m_name = name;
    }
    
    /**
     * A convenience constructor for ConfigNodes.
     *
     * @param cfg   the configuration object to which this node belongs
     * @param name  the name of this node
     * @param val   the value of this node
     */
    ConfigNode(Configuration cfg, String name, String val) {
        this(cfg, name);
        m_value = val;
    }
    
    /**
     * A more specific constructor for ConfigNode.
     */
    ConfigNode(Configuration cfg, String name, String val, String comment) {
        this(cfg, name, val);
        m_comment = comment;
    }
    
    /**
     * Copies all properties beneath this node into a specified node.
     *
     * @param node the node into which this node's properties will be copied.
     */
    public void copyInto(IConfigNode node) {
        String currProperty = null;
        IConfigNode cChild;
        Iterator i = getPropertyNames();
        while(i.hasNext()) {
            currProperty = (String)i.next();
            // Value and comment are copied through setProperty, so the target node decides how the
            // key is split and whether nodes are created.
            cChild = getAnyChild(currProperty);
            node.setProperty(currProperty, cChild.getValue(), cChild.getComment());
        }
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
        String rv = getProperty(key);
        
        if(rv == null) {
            return def;
        }
        
        return rv;
    }
    
    /**
     * Utility function to allow reading of child properties via the node.  Reading properties in
     * long form is the same as calling getChild(left).getProperty(right), where left and right
     * are the parts of the key as split by the configuration.
     *
     * @param key the name of the desired property
     *
     * @return the value of the desired property, or null if not found.
     */
    public String getProperty(String key) {
        // A null left part means the key has a single segment and r names a direct child.
        // Otherwise l names the child to descend into and r is the remainder.
        String l = m_config.getLeft(key);
        String r = m_config.getRight(key);
        // if we use a delimiter, divide and recur
        
        IConfigNode child = null;
        String rv = null;
        
        if(l == null) {
            // The property key is just a name, it's a terminal node
            // get the value.
            child = getChild(r);
            if(child == null) {
                rv = null;
            }
            else {
                // A child without a value also gives null, so a missing key and an empty node look
                // the same to callers.
                rv = child.getValue();
            }
        }
        else {
            // the property key is not a terminal key, so recur down the tree.
            child = getChild(l);
            if(child == null) {
                rv = null;
            }
            else {
                // Recursion descends one segment per call until the key has no left part.
                rv = child.getProperty(r);
            }
        }
        
        return rv;
    }
    
    /**
     * Utility function to allow the setting of property values in the derived
     * tree at arbitrary locations in the virtual hierarchy.  You may set properties
     * in nodes which haven't been defined by a configuration file.
     *
     * @param key the name of the property to set
     * @param val the value to associate with the property
     *
     * @return the node which has been created or located to store this property.
     */
    public IConfigNode setProperty(String key, String val, String comment) {
        String l = m_config.getLeft(key);
        String r = m_config.getRight(key);
        
        IConfigNode child = null;
        IConfigNode rv = null;
        
        // An existing child has its value overwritten. Its comment is replaced only when a
        // non-null comment is given.
        if(l == null) {
            // The property key is just a name, it's a terminal node
            // Set the value and return this node.
            child = getChild(r);
            
            if(child == null) {
                // getChild just returned null for r, so addChild creates the node here and does
                // not return null.
                rv = addChild(r, val, comment);
            }
            else {
                child.setValue(val);
                if(comment != null) {
                    child.setComment(comment);
                }
                rv = child;
            }
        }
        else {
            // the property key is not a terminal key, so create a node for the middle
            // entry, then recur down the tree.
            child = getChild(l);
            if(child == null) {
                // Intermediate nodes are created with no value or comment.
                child = addChild(l);
            }
            // The node returned is the leaf that holds the value, not this node.
            rv = child.setProperty(r, val, comment);
        }
        
        return rv;
    }
    
    /**
     * Same as <code>setProperty(key, val, null)</code>.
     *
     * @see #setProperty(String, String, String)
     */
    public IConfigNode setProperty(String key, String val) {
        return setProperty(key, val, null);
    }
    
    /**
     * Iterator function to allow for going over properties.
     */
    public Iterator getPropertyNames() {
        return new PropertyIterator(this);
    }
    
    /**
     * Iterator function to allow for going over node names.
     *
     * @see #getPropertyNames
     *
     * @return an Iterator over the node names of this node.
     */
    public Iterator getNodeNames() {
        return new NodeIterator(this);
    }

    /**
     * Utility function to retrieve a specific sub-node.  Retrieving a sub-node by this
     * method has the same effect as traversing the hierarchy manually and repeatedly
     * calling getChild for each element.
     *
     * @param key path to the sub-node to retrieve.
     *
     * @return the desired sub-node, or null if not found.
     */
    public IConfigNode getAnyChild(String key) {
        
        String l = m_config.getLeft(key);
        String r = m_config.getRight(key);
        // if we use a delimiter, divide and recur
        
        IConfigNode child = null;
        IConfigNode rv = null;
        
        if(l == null) {
            // The property key is just a name, it's a terminal node
            // get the value.  if this call returns null, the value
            // wasn't found.
            rv = getChild(r);
        } else {
            // the property key is not a terminal key, so recur down the tree.
            // if this call returns null, the value wasn't found.
            child = getChild(l);
            if(child != null) {
                rv = child.getAnyChild(r);
            } else {
                rv = null;
            }
        }
        
        return rv;
    }

    /**
     * Iterator function to get the child of this node identified by the
     * specified name.
     *
     * @param name name of the desired child node.
     *
     * @return the child node corresponding to the specified name,
     *         or null if no such node is found.
     */
    public IConfigNode getChild(String name) {
        IConfigNode cfgNode;
        IConfigNode rv = null;
        
        // Sanity check.
        if(m_children == null)
            return rv;
        
        Iterator i = getChildren();
        
        while(i.hasNext()) {
            cfgNode = (IConfigNode)i.next();
            // Names must match exactly, including case. The first child with the name wins, so
            // later siblings of the same name cannot be reached by name.
            if(cfgNode.getName().equals(name)) {
                rv = cfgNode;
                break;
            }
        }
        
        return rv;
    }
    
    /**
     * Iterator function to allow for going over child nodes.
     *
     * @return an Iterator object which can be used to access each child node at this level.
     */
    public ListIterator getChildren() {
        ListIterator it = null;
        
        if(m_children != null) {
            // The iterator runs over the live list, so set, add and remove through it change this
            // node's children. The empty fallback rejects such changes with
            // UnsupportedOperationException.
            it = m_children.listIterator();
        }
        else {
            // Return an empty iterator.
            it = Collections.EMPTY_LIST.listIterator();
        }
        
        return it;
    }
    
    /**
     * Same as <code>addChild(name, null, null)</code>.
     *
     * @see #addChild(String, String, String)
     */
    public IConfigNode addChild(String name) {
        return addChild(name, null, null);
    }
    
    /**
     * Same as <code>addChild(name, val, null)</code>.
     *
     * @see #addChild(String, String, String)
     */
    public IConfigNode addChild(String name, String val) {
        return addChild(name, val, null);
    }

    /**
     * Creates a new child with the specified name and value, unless a child with
     * that name is already present.
     *
     * @param name name of the desired child node.
     * @param val  value of the new child node.
     *
     * @return a reference to the created node, or null if a child with that name already exists.
     */
    public IConfigNode addChild(String name, String val, String comment) {
        ConfigNode rv = null;
        
        if(m_children == null) {
            // Created lazily, so leaf nodes carry no list.
            m_children = new ArrayList();
        }
        
        // Couldn't find it, so create it and add it
        if(getChild(name) == null) {
            // The child shares this node's Configuration, which splits its keys.
            rv = new ConfigNode(m_config, name, val, comment);
            m_children.add(rv);
        }
        
        return rv;
    }
    
    /**
     * Sets the comment of the configuration node to the parameter supplied.
     */
    public void setComment(String comment) {
        m_comment = comment;
    }
    
    /**
     * Retrieves the comment associated with this node.
     *
     * @return the comment, or null if none has been specified.
     */
    public String getComment() {
        return m_comment;
    }
    
    /**
     * Sets the internal value of the configuration node to the parameter supplied.
     */
    public void setValue(String val) {
        m_value = val;
    }
    
    /**
     * Retrieves the value associated with this node.
     *
     * @return the value, or null if none has been specified.
     */
    public String getValue() {
        return m_value;
    }

    /**
     * Sets the name of this node.
     */
    public void setName(String name) {
        // Renaming is not checked against siblings; with duplicate names only the first is
        // reachable through getChild.
        m_name = name;
    }
    
    /**
     * @return the name assigned to this node
     */
    public String getName() {
        return m_name;
    }
    
    /**
     * Retrieves the configuration instance to which this node belongs.
     * Currently, this might be useful if a large group of ConfigNodes
     * are collected from multiple instances of Configuration, so that the
     * ConfigNodes themselves remember which Configuration instance with
     * which they are associated.
     *
     * @return the configuration instance to which this node belongs
     */
    public Configuration getConfig() {
        return m_config;
    }
    
}
