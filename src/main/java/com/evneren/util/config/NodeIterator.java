/*
 * Walks a configuration tree depth-first, in pre-order, returning each node's full path with the
 * owning Configuration's delimiter between names. A stack of child iterators and a parallel stack
 * of ancestor names track the position. advance computes the next path ahead of time, so hasNext
 * only reads a flag.
 */
package com.evneren.util.config;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * Depth-first iterator over node names and their children.
 *
 * Allows iteration through any or all nodes listed in a Configuration or
 * at/below the node at a point in a nodetree.
 *
 *
 */
public class NodeIterator implements Iterator
{
	private Configuration m_config;
	private String m_next = null;
	private boolean m_hasNext = false;

	private Stack m_nameList;
	private Iterator m_currentIterator;
	private Stack m_iteratorStack;

	private String buildPath(String name)
	{
		String ret = "";
		if (m_nameList.size() > 0)
		{
			ret = (String)m_nameList.elementAt(0);
			for (int i = 1; i < m_nameList.size(); i++)
				ret += m_config.getDelimiter() + (String)m_nameList.elementAt(i);
			ret += m_config.getDelimiter() + name;
			name = ret;
		}
		return name;
	}

	/**
	 * Descends when a node has children and otherwise pops back to the parent's iterator; for root
	 * children a (with child b) and c, the calls yield a, a.b, c.
	 */
	private void advance()
	{

		if (m_currentIterator.hasNext())
		{
			ConfigNode next = (ConfigNode)m_currentIterator.next();
			Iterator children = next.getChildren();
			m_hasNext = true;
			String name = next.getName();

			m_next = buildPath(name);

			if (children.hasNext())
			{
				m_currentIterator = children;
				m_iteratorStack.push(m_currentIterator);
				m_nameList.push(name);
			}
		}
		else
		{
			m_iteratorStack.pop();
			// At the root level no name was pushed, so this guard keeps the final pop from hitting
			// an empty name stack.
			if (!m_nameList.empty())
				m_nameList.pop();
			if (m_iteratorStack.empty())
			{
				m_hasNext = false;
				m_next = null;
			}
			else
			{
				m_currentIterator = (Iterator)m_iteratorStack.peek();
				advance();
			}
		}
	}

	public void remove()
	{
		throw new UnsupportedOperationException();
	}

	public Object next()
	{

		if (!hasNext())
			throw new NoSuchElementException();

		String value = m_next;
		advance();
		return value;
	}

	public boolean hasNext()
	{
		return m_hasNext;
	}

	public NodeIterator(IConfigNode rootnode)
	{
		m_config = rootnode.getConfig();
		m_iteratorStack = new Stack();
		m_currentIterator = rootnode.getChildren();
		m_iteratorStack.push(m_currentIterator);
		m_nameList = new Stack();
		advance();
	}
}
