package com.evneren.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * A Map implementation that allows more than one value per key.
 */
public class MultiMap implements IMultiMap
{
   /**
    * Holds one collection per key: an ArrayList when filled by this class's put, a HashSet when
    * filled by MultiSet's put.
    */
   protected _MultiMap m_map;

   /**
    * Constructor.
    */
   public MultiMap()
   {
      m_map = new _MultiMap();
   }

///////////////////////////////////////////////////////////////////////////////
// Methods inherited from the java.util.Map interface.
///////////////////////////////////////////////////////////////////////////////

   /**
	 * Removes all mappings from this map.
	 */
	public void clear()
	{
	   m_map.clear();
	}

   /**
	 * Returns true if this map contains a mapping for the specified key.
	 * @param key The key whose presence in this map is to be tested.
	 */
	public boolean containsKey(Object key)
	{
	   return m_map.containsKey(key);
	}

   /**
	 * Returns true if this map maps one or more keys to the specified value.
	 * @param value The value whose presence in this map is to be tested.
	 */
	public boolean containsValue(Object value)
	{
	   return m_map.containsValue(value);
	}

	/**
	 * Returns a set view of the mappings contained in this map.
	 */
	public Set entrySet()
	{
	   // Wrapped so entries cannot be added or removed through the returned set.
	   return Collections.unmodifiableSet(m_map.entrySet());
	}

   /**
	 * @return the value(s) to which the specified key is mapped, or
	 * an empty list if this map contains no mapping for the key
	 * @param key Key whose associated values are to be returned.
	 */
	public Collection get(Object key)
	{
	   // A missing key yields an empty list instead of null, so callers can iterate without a null
	   // check.
	   Collection c = m_map.get(key);
	   if (c == null)
	      c = Collections.EMPTY_LIST;

      return Collections.unmodifiableCollection(c);
	}

	/**
	 * Returns true if this map contains no key-value mappings.
	 */
	public boolean isEmpty()
	{
	   return m_map.isEmpty();
	}


	/**
	 * Returns a set view of the keys contained in this map.
	 */
	public Set keySet()
	{
	   // Returned unwrapped, so removing a key through this view drops all of its values.
	   return m_map.keySet();
	}

   /**
	 * Associates the specified value with the specified key in this map.
	 * @param key key with which the specified value is to be associated.
	 * @param value value to be associated with the specified key.
	 */
	public boolean put(Object key, Object value)
	{
      // The list is created on the first value for a key. Storing it back is needed only then, and
      // is harmless otherwise.
      Collection c = m_map.get(key);
		if (c == null)
			c = new ArrayList();

      c.add(value);
      m_map.put(key, c);
      // Duplicates are kept, so the add always succeeds.
      return true;
	}


	/**
	 * Removes the value for this key from this map if it is present.
	 * @param key key whose mapping is to be removed from the map.
	 */
   public Collection removeAll(Object key)
	{
	   return m_map.removeAll(key);
   }

	/**
	 * Returns the number of key-value mappings in this map.
	 */
	public int size()
	{
	   // Counts keys, not values: put("A","a") then put("A","b") gives 1.
	   return m_map.size();
	}

	/**
	 * Returns a collection view of the values contained in this map.
	 */
	public Collection values()
	{
	   // A flattened copy; changing it does not change this map.
	   return m_map.values();
	}


   ///////////////////////////////////////////////////////////////////////////////
   // IMultiMap Methods
   ///////////////////////////////////////////////////////////////////////////////

   /**
	 * Removes the mapping from this map if it is present.
	 * @param key key whose mapping is to be removed from the map.
	 * @param value value to remove for the given key
	 * @return The value removed, or null if none removed.
	 */
	public Object remove(Object key, Object value)
	{
	   // When the last value for a key goes, the key itself is removed.
	   return m_map.remove(key, value);
	}

   /**
    * @return the number of values for the given key, or -1 if the key is not mapped.
    */
   public int valueCount(Object key)
   {
      // -1 tells an unmapped key apart from a mapped one.
      return m_map.valueCount(key);
   }
}
