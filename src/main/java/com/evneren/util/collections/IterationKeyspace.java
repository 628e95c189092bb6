/*
 * Source of keys and per-key values that IterationMap presents as a read-only Map.
 */
package com.evneren.util.collections;

import java.util.Iterator;

public interface IterationKeyspace {

    
    /**
     * When false, IterationMap caches its first snapshot and reuses it.
     */
    public boolean isMutable();
    
    
    public Object getValue(Object _key);
    
    
    public Iterator getKeys();
}
