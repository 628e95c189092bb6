package com.evneren.util.config;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Configuration is a root node container; provides helper methods.
 *
 * It holds an unnamed root ConfigNode and delegates the IConfigNode
 * operations to it.
 *
 */

public class Configuration implements IConfigNode
{

	private IConfigNode m_rootNode;
	private String m_delimiter = ".";

	public boolean hasElements()
	{
		int i = 0;

		Iterator config = getPropertyNames();
		while (config.hasNext())
		{
			i++;
			config.next();
		}

		// Any property name in the tree counts as having elements.
		if (i > 0)
			return true;
		else
			return false;

	}

	/**
	 * Get the right-side of a string.
	 *
	 * Given a string:  aaa.bbb.ccc.ddd
	 * Will return:     bbb.ccc.ddd
	 *
	 */
	protected String getRight(String name)
	{

		// Splits at the first delimiter and skips its full length, so "aaa.bbb" gives "bbb". A
		// name with no delimiter comes back unchanged.
		int dpos = name.indexOf(getDelimiter());
		if (dpos >= 0)
			name = name.substring(dpos + getDelimiter().length());
		return name;
	}

	/**
	 * Get the left-side of a string.
	 *
	 * Given a string:  aaa.bbb.ccc.ddd
	 * Will return:     aaa
	 *
	 * Returns null if the string contains no delimiter.
	 *
	 */
	protected String getLeft(String name)
	{
		String current = null;

		// Splits at the first delimiter only, so "aaa.bbb.ccc" gives "aaa".
		int dpos = name.indexOf(getDelimiter());
		if (dpos >= 0)
			current = name.substring(0, dpos);
		return current;
	}

	/**
	 * Copy this node (including all child properties and nodes) into an
	 * existing node.
	 *
	 * @param target the existing node to copy our node and child nodes into.
	 */
	public void copyInto(IConfigNode target) { m_rootNode.copyInto(target); }

	// Delegates out to rootNode.

	public String getProperty(String name, String defaultvalue)
	{ return m_rootNode.getProperty(name, defaultvalue); }

	public String getProperty(String name) { return m_rootNode.getProperty(name); }

	public IConfigNode setProperty(String name, String value, String comment)
	{ return m_rootNode.setProperty(name, value, comment); }

	public IConfigNode setProperty(String name, String value)
	{ return m_rootNode.setProperty(name, value); }

	public Iterator getNodeNames() { return m_rootNode.getNodeNames(); }

	public Iterator getPropertyNames() { return m_rootNode.getPropertyNames(); }

	public IConfigNode getAnyChild(String name) { return m_rootNode.getAnyChild(name); }

	public IConfigNode getChild(String name) { return m_rootNode.getChild(name); }

	public ListIterator getChildren() { return m_rootNode.getChildren(); }

	public IConfigNode addChild(String name) { return m_rootNode.addChild(name); }

	public IConfigNode addChild(String name, String value)
	{ return m_rootNode.addChild(name, value); }

	public IConfigNode addChild(String name, String value, String comment)
	{ return m_rootNode.addChild(name, value, comment); }

	public void setComment(String comment) { m_rootNode.setComment(comment); }

	public String getComment() { return m_rootNode.getComment(); }

	public void setValue(String value) { m_rootNode.setValue(value); }

	public String getValue() { return m_rootNode.getValue(); }

	public void setName(String name) { m_rootNode.setName(name); }

	public String getName() { return m_rootNode.getName(); }

	public Configuration getConfig() { return this; }

	/**
	 * Looks the name up with getAnyChild, not getChild.
	 */
	public IConfigNode getNode(String name)
	{ return m_rootNode.getAnyChild(name); }

	/**
	 * Every delegated call goes to whatever node was set here last.
	 */
	public void setRootNode(IConfigNode root) { m_rootNode = root; }

	public IConfigNode getRootNode() { return m_rootNode; }

	public void setDelimiter(String delim) { m_delimiter = delim; }

	public String getDelimiter() { return m_delimiter; }

	public Configuration()
	{
		// The root node gets an empty name and is handed this Configuration.
		m_rootNode = new ConfigNode(this, "");
	}
}
