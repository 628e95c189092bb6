package com.evneren.eportal.redirection.util.collection;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * A map that holds at most a given number of entries, kept as SimpleEntry objects in insertion
 * order; putting a new key beyond the limit drops the oldest entry. Putting a key that is already
 * there replaces its entry and moves it to the newest place.
 */
public class SizeManagedMap extends AbstractMap
{
	private LinkedList m_entries = new LinkedList();
	private int m_maxSize;

	public Object put(Object key, Object value)
	{
		Object old = remove(key);
		// named in full: AbstractMap.SimpleEntry would be taken otherwise
		m_entries.addLast(new com.evneren.eportal.redirection.util.collection.SimpleEntry(this, key, value));
		while (m_entries.size() > m_maxSize)
		{
			m_entries.removeFirst();
		}
		return old;
	}

	public Set entrySet()
	{
		return new AbstractSet()
		{
			public Iterator iterator()
			{
				return m_entries.iterator();
			}

			public int size()
			{
				return m_entries.size();
			}
		};
	}

	/**
	 * @param maxSize the most entries the map holds
	 */
	public SizeManagedMap(int maxSize)
	{
		m_maxSize = maxSize;
	}
}
