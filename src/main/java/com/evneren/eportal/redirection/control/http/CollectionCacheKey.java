package com.evneren.eportal.redirection.control.http;

/**
 * In Progress:<br/>Proof of concept: currently YAGNI.
 * In certain situations, you can violate the normal HashMap/Hashtable rules.
 * A lack of proper object casting has made HttpObjectCache more inflexible.
 * This class helps alleviate this limitation, built upon the fact that
 * for certain collections we DO want to violate the lack of compound duplicates.
 * In this class every object has its own collection in a collection
 * So, ONLY single values should be inlined into the base collection.
 * 
 */
public class CollectionCacheKey implements CacheKey {
	
	private Object m_key = null;
	
	/* (non-Javadoc)
	 * @see com.evneren.eportal.redirection.control.http.CacheKey#allowsMulti()
	 */
	public boolean allowsMulti() {
		// Always false, so code checking allowsMulti treats a collection key as single-valued.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.evneren.eportal.redirection.control.http.CacheKey#getKey()
	 */
	public Object getKey() {
		return m_key;
	}
	
	/**
	 * Any object, null included, is kept as the key. equals and hashCode are not overridden, so
	 * two keys match only when they are the same instance.
	 */
	public CollectionCacheKey(Object key) {
		super();
		m_key = key;
	}
}
