package com.evneren.util.collections;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * MultiList maps each lookup key to a list of the objects stored
 * under that key.
 */
public class MultiList extends MultiMap
{

    /**
     * <p>{@inheritDoc}</p>
     *
     * @param key a {@link java.lang.Object} object.
     * @param value a {@link java.lang.Object} object.
     * @return a boolean.
     */
    public boolean put(Object key, Object value) {
        try {
            boolean result = false;
            // The first value for a key creates that key's list. Later values are appended in
            // insertion order, and duplicates are kept.
            List l = (List)m_map.get(key);
            if (l == null) {
                l = new ArrayList();
            }
            result = l.add(value);
            // Storing the list again is needed for a new key and harmless for an existing one.
            m_map.put(key,l);
            return result;
        } catch (csg3CatchImpl e) {
            throw e;
        }
    }

    /**
     * <p>{@inheritDoc}</p>
     *
     * @param key a {@link java.lang.Object} object.
     * @return a {@link java.util.Collection} object.
     */
    public Collection get(Object key) {
       try {
            List l = (List)m_map.get(key);
            if (l == null) {
                l = Collections.EMPTY_LIST;
            }
           // Callers get a read-only view. A missing key yields an empty list rather than null.
           return Collections.unmodifiableList(l);
        } catch (csg3CatchImpl e) {
            throw e;
        }
    }

/**
 * <p>Constructor for MultiList.</p>
 */
public MultiList()
{

    super();

}

}
