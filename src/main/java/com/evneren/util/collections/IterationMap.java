/*
 * Presents an IterationKeyspace as a read-only Map. get, containsKey, containsValue, size and
 * isEmpty query the keyspace afresh on every call, while entrySet, values and keySet come from a
 * HashMap snapshot built by copyToMap. That snapshot is cached only when the keyspace reports
 * itself immutable. Every mutator throws UnsupportedOperationException.
 */
package com.evneren.util.collections;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class IterationMap implements Map {
    
    
    IterationKeyspace m_keyspace;
    
    
    /**
     * Not serialized; stays null until an immutable keyspace's snapshot is cached.
     */
    transient Map m_map;
    
    
    Map copyToMap() {
        Map map = new HashMap();
        Iterator walker = m_keyspace.getKeys();
        while (walker.hasNext()) {
            Object key = walker.next();
            map.put(key, get(key));
        }
        return map;
    }
    
    
    /**
     * For a mutable keyspace each call builds a new copy, so views handed out earlier do not
     * reflect later changes.
     */
    Map getCachedMap() {
        if (m_map != null) {
            return m_map;
        } else {
            Map clone = copyToMap();
            if (! m_keyspace.isMutable()) {
                m_map = clone;
            }
            return clone;
        }
    }
    
    
    public Set entrySet() {
        return getCachedMap().entrySet();
    }

    
    public Collection values() {
        return getCachedMap().values();
    }
    
    
    public Set keySet() {
        return getCachedMap().keySet();
    }
    
    
    public void clear() {
        throw new UnsupportedOperationException();
    }
    
    
    public void putAll(Map m) {
        throw new UnsupportedOperationException();
    }

    
    public Object remove(Object _key) {
        throw new UnsupportedOperationException();
    }
    
    
    public Object put(Object _key, Object _value) {
        throw new UnsupportedOperationException();
    }

    
    public Object get(Object _key) {
        return m_keyspace.getValue(_key);
    }

    
    /**
     * Ends the walk when next throws NoSuchElementException instead of testing hasNext; a null
     * argument throws NullPointerException at equals.
     */
    public boolean containsValue(Object _value) {
        Iterator walker = m_keyspace.getKeys();
        boolean contains = false;
        while (true) {
            try {
                Object key = walker.next();
                if (_value.equals(m_keyspace.getValue(key))) {
                    contains = true;
                    break;
                }
            } catch (NoSuchElementException nsee) {
                break;
            }
        }
        return contains;
    }

    
    public boolean containsKey(Object _key) {
        Iterator walker = m_keyspace.getKeys();
        boolean contains = false;
        while (true) {
            try {
                Object key = walker.next();
                if (_key.equals(key)) {
                    contains = true;
                    break;
                }
            } catch (NoSuchElementException nsee) {
                break;
            }
        }
        return contains;
    }

    
    public boolean isEmpty() {
        return (! m_keyspace.getKeys().hasNext());
    }

    
    /**
     * Counts by exhausting a fresh key iterator, so each call costs time proportional to the
     * number of keys.
     */
    public int size() {
        Iterator walker = m_keyspace.getKeys();
        int count = 0;
        while(true) {
            try {
                walker.next();
                count += 1;
            } catch (NoSuchElementException nsee) {
                break;
            }
        }
        return count;
    }
    
    
    public IterationMap(IterationKeyspace _keyspace) {
        m_keyspace = _keyspace;
    }
}
