/*
 * Wraps another iterator of property names and reads one element ahead, so hasNext answers from a
 * cached flag while next hands back the cached name and fetches the following one; removal is
 * refused.
 */
package com.evneren.eportal.config;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * This class provides a way to iterate through the
 * config property names.
 */
public class ConfigIterator implements Iterator {

	private boolean m_hasNext = false;
	private String m_next = null;
	private Set m_localProps;
	private Iterator m_localIterator;
	
	public ConfigIterator(Iterator localIter) {
		m_localIterator = localIter;
		m_localProps = new HashSet();
		// Prefetching here makes hasNext correct before the first call to next.
		fetchNext();
	}
	
	private void fetchNext() {
		while (true) {
			if (!m_localIterator.hasNext()) {
				m_hasNext = false;
				break;
			}
			m_hasNext = true;
			// A non-String element raises ClassCastException here.
			m_next = (String) m_localIterator.next();
			return;
		}
	}

	public boolean hasNext() {
		return m_hasNext;
	}

	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}

		// Saved first because fetchNext overwrites m_next.
		String retValue = m_next;
		fetchNext();
		return retValue;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
