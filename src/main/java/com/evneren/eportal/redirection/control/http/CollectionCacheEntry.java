package com.evneren.eportal.redirection.control.http;

import java.util.Collection;

/**
 * In Progress:<br/>Proof of concept: currently YAGNI.
 * represents an entry in a collection.
 */
public class CollectionCacheEntry implements CacheEntry {
	CacheKey m_key = null;
	Collection m_entry = null;

	/* (non-Javadoc)
	 * @see com.evneren.eportal.redirection.control.http.CacheEntry#getEntry()
	 */
	public Object getEntry() {
		return m_entry;
	}
	/* (non-Javadoc)
	 * @see com.evneren.eportal.redirection.control.http.CacheEntry#getKey()
	 */
	public CacheKey getKey() {
		return m_key;
	}

	/**
	 * Both references are stored as given, and the key must be a CollectionCacheKey, so this entry
	 * only pairs with collection keys.
	 */
	public CollectionCacheEntry(CollectionCacheKey key, Collection entry) {
		super();
		m_key = key;
		m_entry = entry;
	}

}
