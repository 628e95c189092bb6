package com.evneren.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A Map implementation that allows more than one value per key.
 */
class _MultiMap
{
   /**
    * Every value stored here is a Collection. The casts below rely on that.
    */
   protected Map m_map;

   /**
    * Constructor.
    */
   public _MultiMap()
   {
      m_map = new HashMap();
   }

   /**
	 * Associates the specified value with the specified key in this map.
	 * @param key key with which the specified value is to be associated.
	 * @param value value to be associated with the specified key.
	 * @return previous value associated with specified key, or <tt>null</tt>
     *	       if there was no mapping for key.
	 */
	public Collection put(Object key, Collection value)
	{
      // Replaces the whole collection for the key rather than adding to it.
      return (Collection)m_map.put(key, value);
	}


   /**
	 * Removes the value for this key from this map if it is present.
	 * @param key key whose mapping is to be removed from the map.
	 * @return Previous value associated with specified key, or <tt>null</tt>
     *	       if there was no mapping for key.
	 */
   public Collection removeAll(Object key)
	{
      Object o = m_map.remove(key);
      return (Collection)o;
   }

   /**
	 * Returns true if this map contains no key-value mappings.
	 */
	public boolean isEmpty()
	{
	   return m_map.isEmpty();
	}

   /**
	 * @return the value(s) to which the specified key is mapped, or
	 * <tt>null</tt> if this map contains no mapping for the key
	 * @param key Key whose associated values are to be returned.
	 */
	public Collection get(Object key)
	{
      Object o = m_map.get(key);
      return (Collection)o;
	}

   /**
	 * Returns true if this map maps one or more keys to the specified value.
	 * @param value value whose presence in this map is to be tested.
	 */
	public boolean containsValue(Object value)
	{
	   // A linear scan over every key's collection, so the cost grows with the total number of
	   // values.
	   Iterator it = m_map.keySet().iterator();
		while(it.hasNext())
      {
         Object key = it.next();
			if(((Collection)get(key)).contains(value))
         {
	      	return true;
         }
		}
		return false;
	}

	/**
	 * Returns a collection view of the values contained in this map.
	 */
	public Collection values()
	{
	   // A fresh list. Values shared across keys appear once per key: A->[a,b] and B->[b] give
	   // three entries, in HashMap order.
	   Collection answer = new ArrayList();

      Iterator iter = m_map.values().iterator();
      while (iter.hasNext())
      {
         Collection values = (Collection)iter.next();
         answer.addAll(values);
      }
      return answer;
	}

   /**
    * @return the number of values for the given key, or -1 if the key is not mapped.
    */
   public int valueCount(Object key)
   {
      // -1 marks an unmapped key.
      Collection c = (Collection)m_map.get(key);
      if (c != null)
         return c.size();

      return -1;
   }

   /**
	 * Returns true if this map contains a mapping for the specified key.
	 * @param key key whose presence in this map is to be tested.
	 */
	public boolean containsKey(Object key)
	{
	   return m_map.containsKey(key);
	}


	/**
	 * Returns the number of key-value mappings in this map.
	 */
	public int size()
	{
	   // Counts keys, not the values under them.
	   return m_map.size();
	}

	/**
	 * Returns a set view of the mappings contained in this map.
	 */
	public Set entrySet()
	{
	   return m_map.entrySet();
	}


	/**
	 * Removes all mappings from this map.
	 */
	public void clear()
	{
	   m_map.clear();
	}

	/**
	 * Returns a set view of the keys contained in this map.
	 */
	public Set keySet()
	{
	   return m_map.keySet();
	}

   /**
	 * Removes the mapping from this map if it is present.
	 * @param key key whose mapping is to be removed from the map.
	 * @return The value removed, or null if none removed.
	 */
	public Object remove(Object key, Object value)
	{
		Object o = null;

      // Returns the argument, not the stored instance, when an equal value is found. On a list,
      // only one occurrence is removed.
      Collection c = (Collection)m_map.get(key);
		if (c == null)
			o = null;
		else if (c.contains(value))
      {
         o = value;
			c.remove(value);

         // Dropping an emptied key keeps containsKey, size and keySet from reporting keys with no
         // values.
         if (c.isEmpty())
	         m_map.remove(key);
	   }
      else
         o = null;

      return o;
	}
}
