package com.evneren.util.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

///////////////////////////////////////////////////////////////////////////////
// CLASS MultiSet
///////////////////////////////////////////////////////////////////////////////

/**
 * A Map implementation that allows more than one value per key,
 * but the value objects must be unique per key.  This implementation
 * uses a HashSet as the collection of values per key.
 */
public class MultiSet extends MultiMap
{
   /**
    * Constructor.
    */
   public MultiSet()
   {
      super();
   }

	/**
	 * Associates the specified value with the specified key in this map.
	 * @param key key with which the specified value is to be associated.
	 * @param value value to be associated with the specified key.
	 */
	public boolean put(Object key, Object value)
	{
      // The cast holds only while every collection in m_map was created by this put as a HashSet.
      Set s = (Set)m_map.get(key);
		if (s == null)
			s = new HashSet();

      // False when the key already has an equal value. The set is still stored, so a new key is
      // kept.
      boolean retVal = s.add(value);
      m_map.put(key, s);
      return retVal;
	}

   /**
	 * @param key Key whose associated values are to be returned.
	 * @return the value(s) to which the specified key is mapped, or
	 * an empty Set if this map contains no mapping for the key
	 */
	public Collection get(Object key)
	{
	   // A missing key yields an empty, read-only set instead of null.
	   Set s = (Set) m_map.get(key);
		if (s == null)
			s = Collections.EMPTY_SET;

      return Collections.unmodifiableSet(s);
	}
}
