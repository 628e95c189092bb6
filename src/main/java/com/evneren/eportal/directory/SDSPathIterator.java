/*
 * Walks the components of an SDSPath in order, from index zero up to the path count read once at
 * construction.
 */
package com.evneren.eportal.directory;

import java.util.Iterator;

public class SDSPathIterator implements Iterator {
	private int m_length;
	/**
	 * Starts at -1 because next() pre-increments, so with a count of 3 it returns components 0, 1
	 * and 2.
	 */
	private int m_index = -1;
	private SDSPath m_path;


	public void remove() {
	}

	@Override
	public Object next() {
		return m_path.getPathComponent(++m_index);
	}

	@Override
	public boolean hasNext() {
		return m_index < m_length - 1;
	}

	protected SDSPathIterator(SDSPath aPath) {
		m_path = aPath;
		m_length = aPath.getPathCount();
	}
}
