package com.evneren.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/* package */ class _MultiMap {

	protected Map m_map = new HashMap();

	/**
	 * Returns a Collection of all Objects in this Map.
	 *
	 * The Collection is a new List and is not backed by the Map. Any
	 * change to the Collection, or to the Map, will not affect the
	 * other one.
	 *
	 **/

	public Collection values() {
		Collection retval = new ArrayList();
		// Every stored value must be a non-null Collection. A value held under two keys appears
		// twice here.
		for (Object o : m_map.values())
			retval.addAll((Collection)o);
		return retval;
	}

	/**
	 * Returns -1 for an absent key, unlike 0 for a key mapped to an empty collection through put.
	 */
	public int valueCount( Object key ) {
		Collection c = (Collection) m_map.get( key );
		if (c != null) {
			return c.size();
		} else {
			return -1;
		}
	}

	/**
	 * Returns the number of mappings stored in this Map.
	 *
	 */

	public int size() {
		// Counts keys, not values: two keys with three values each give 2.
		return m_map.size();
	}

	/**
	 * Removes 'value' from the values mapped to 'key'. The key is
	 * removed once it has no values left.
	 *
	 *
	 * @param key the key from whose values 'value' will be removed
	 * @return null if the value was not found, or the removed value
	 */

	public Object remove(Object key, Object value) {
		Collection c = (Collection) m_map.get(key);
		Object retval = null;
		if (c == null) {
			retval = null;
		} else if (c.contains(value)) {
			retval = value;
			c.remove(value);
			// Drops the key so that containsKey and size stop counting it.
			if (c.isEmpty()) {
				m_map.remove(key);
			}
		}
		return retval;
	}

	public Collection removeAll( Object key ) {
		return (Collection)m_map.remove(key);
	}

	/**
	 * Stores the caller's collection itself without copying it, so later changes to that
	 * collection show up here. Replaces any existing collection for the key.
	 */
	public Collection put(Object key, Collection value) {
		return (Collection)m_map.put(key, value);
	}


	/**
	 * Returns a Set of all keys in this Map.
	 *
	 */

	public Set keySet() {
		// Backed by the map, so removing a key here removes its values too.
		return m_map.keySet();
	}

	/**
	 * Returns whether this Map has any mappings.
	 *
	 */

	public boolean isEmpty() {
		return m_map.isEmpty();
	}

	/**
	 * Returns the value associated with the key.
	 *
	 * @param key the key for which the Value is wanted
	 */

	public Collection get(Object key) {
		return (Collection)m_map.get(key);
	}

	public Set entrySet() {
		return m_map.entrySet();
	}

	/**
	 * Returns true if this Map contains the value in any one of the
	 * Key to Value(s) mappings.
	 */

	public boolean containsValue(Object value) {
		for (Object o : m_map.keySet()) {
			Collection c = (Collection) m_map.get(o);
			if (c.contains(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if this Map contains a mapping for 'key'.
	 *
	 */

	public boolean containsKey(Object key) {
		return m_map.containsKey(key);
	}

	/**
	 * Removes all key-value mappings from this Map.
	 *
	 */

	public void clear() {
		m_map.clear();
	}

	public _MultiMap() {
	}
}
