package com.evneren.util.config;

import java.io.Serializable;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * <p>
 * This interface is the required interface for an IConfigNode. Objects which
 * have the IConfigNode interface can be children in the contained data of a
 * Configuration object.
 * </p>
 * 
 * @see com.evneren.util.config.Configuration
 */
public interface IConfigNode extends Serializable
{
    public void copyInto(IConfigNode copyNode);
    
    /**
     * Method for getting a String value associated with a key.
     * 
     * @param name
     *            Key name associated with the value
     * @return If the key exists, return the value associated with it, otherwise
     *         return null.
     */
    public String getProperty(String name);
    
    /**
     * Method for getting a String value associated with a key.
     * 
     * @param name
     *            Key name associated with the value
     * @return If the key exists, return the value associated with it, otherwise
     *         return the defaultValue parameter.
     */
    public String getProperty(String name, String defaultValue);
    
    /**
     * The setProperty method sets a configuration node's value, given a known
     * key (name). If a node does not exist at key specified, a new node is
     * created with the specified value. The value can be null.
     * 
     * @param name Name of the value/key to set. 
     * @param value The value to associated with the key.
     * @param comment The comment to associate with the value.
     * @return A reference to the configuration node whose value was set.
     */
    public IConfigNode setProperty(String name, String value, String comment);
    
    /**
     * The setProperty method sets a configuration node's value, given a known
     * key (name). If a node does not exist at key specified, a new node is
     * created with the specified value. The value can be null.
     * 
     * @param name Name of the value/key to set. 
     * @param value The value to associated with the key.
     * @return A reference to the configuration node whose value was set.
     */
    public IConfigNode setProperty(String name, String value);
    
    /**
     * Aggregator nodes return the union of their members' names, without duplicates.
     */
    public Iterator getPropertyNames();
    
    public Iterator getNodeNames();
    
    /**
     * In the implementations shown the name may be a delimited path, such as "a.b" for child b of
     * child a. Returns null when any step is missing.
     */
    public IConfigNode getAnyChild(String name);
    
    /**
     * In ConfigNode this matches a direct child's name only, with no path splitting.
     */
    public IConfigNode getChild(String name);
    
    public ListIterator getChildren();
    
    public IConfigNode addChild(String name);

    public IConfigNode addChild(String name, String value);
    
    public IConfigNode addChild(String name, String value, String comment);
    
    public void setComment(String comment);

    public String getComment();
    
    public void setValue(String value);
    
    public String getValue();

    public void setName(String name);

    public String getName();
    
    /**
     * Gives the Configuration whose delimiter this node uses to split keys; a Configuration
     * returns itself.
     */
    public Configuration getConfig();
}
