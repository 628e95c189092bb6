package com.evneren.eportal.redirection.control.http;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * This class holds a single shared cache of entries, looked up by key.
 */
public class ProcessCache
{
    private HashMap m_cache = new HashMap();

    /**
     * Only instance, reached through getCache(); the constructor is private, so every caller
     * shares this one map.
     */
    private static ProcessCache s_cache = new ProcessCache();
    
    
    /**
     * This adds an entry to the cache
     * @param key CacheEntry the data that is to be added
     */
    public void addEntry(CacheEntry key)
    {
        if (key==null) return;        
        // A single-valued key stores the entry under the key's inner key, replacing any entry
        // already stored there.
        if (!key.getKey().allowsMulti()) {
            m_cache.put(key.getKey().getKey(), key);        
        } else { 
            CacheEntry xtry = (CacheEntry) m_cache.get(key.getKey().getKey());
            Collection value = new ArrayList();
            if (xtry!=null)
            {
                value = (Collection)xtry.getEntry();
            }
            value.add(key.getEntry());
            if (xtry==null)
            {
                // Create a new collection cache entry
                m_cache.put(key.getKey().getKey(), new CollectionCacheEntry(new CollectionCacheKey(key.getKey().getKey()), value));
            }
        }
    }

    
    /**
     * This gets an entry of the cache using a CacheKey
     * @param key CacheKey The key for the entry sought
     * @return CacheEntry The entry from the cache
     */
    public CacheEntry getEntry(CacheKey key)
    {
        // A null key gives null rather than a lookup.
        if (key==null) return null;
        return (CacheEntry) m_cache.get(key.getKey());
    }
    
    
    /**
     * This gets the value held by a cache entry
     * @param key CacheKey The key for the object you want
     * @return Object The value of the cache entry
     */
    public Object getObject(CacheKey key)
    {
        // Gives null both when the key has no entry and when the entry holds null.
        CacheEntry entry = getEntry(key);
        Object value = null;
        if (entry!=null) value = entry.getEntry();
        return value;
    }
    
    /**
     * Gets the shared cache 
     * @return ProcessCache - the cache 
     */
    public static ProcessCache getCache()
    {
        return s_cache;
    }
    
    private ProcessCache()
    {
    }
}
