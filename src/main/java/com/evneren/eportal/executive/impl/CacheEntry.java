/*
 * Holds a cached value, the parameters it was computed from, and its creation time in epoch
 * milliseconds, read from the clock when a public constructor runs.
 */
package com.evneren.eportal.executive.impl;

public class CacheEntry {
	private Object m_value;
	private Object[] m_params;
	private long m_setTime;

	public Object[] getParams() {
		return m_params;
	}


	public long getSetTime() {
		return m_setTime;
	}

	public Object getValue() {
		return m_value;
	}

	private CacheEntry(long time, Object value, Object[] params) {
		super();
		m_setTime = time;
		m_value = value;
		m_params = params;
	}
	
	public CacheEntry(Object value, Object[] params) {
		this(System.currentTimeMillis(), value, params);
	}
	
	/**
	 * Entries built this way have null params.
	 */
	public CacheEntry(Object value) {
		this(value, null);
	}
}
