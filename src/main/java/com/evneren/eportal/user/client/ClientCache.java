package com.evneren.eportal.user.client;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.HashMap;
import java.util.Map;

/**
 * A two-level cache mapping owner to key to value. Both levels are plain HashMaps with no locking.
 */
public class ClientCache
{
    private Object toClientRef( Object owner )
    {
        if( owner instanceof User )
        { // no need to swap in user
        }
        else if( owner instanceof Domain )
        { // no need to swap in domain
        }
        else if( owner instanceof Role )
        { // replace the role with a client version
            // Roles are swapped for a RoleClient, whose equals and hashCode use only the role ID.
            // As a result, any Role with the same ID finds the same owner entry. Users and domains
            // are used as keys as given.
            if( !(owner instanceof RoleClient) )
                owner = RoleClient.getRoleClientRef( (Role)owner );
        }
        return owner;
    }
    /**
     ** removes an object from the Map associated with the owner
     ** if the owner has no mapping attached to it, the cache Map
     ** is not created, hence reducing unnecessary memory operations.
     ** If calling this method with a null key, then NO cache will
     ** exist for the owner, else only the entry for key is removed
     */
    public void removeCacheValue( Object owner, Object key )
    {
        owner = toClientRef(owner);
        // A null key drops the owner's whole cache, not an entry stored under a null key.
        if( key == null )
            m_cacheMap.remove( owner );
        else
        {
            Map cache = (Map)m_cacheMap.get( owner );
            // The else branch clears an owner mapping whose value is null.
            if( cache != null )
                cache.remove( key );
            else
                m_cacheMap.remove( owner );
        }
    }
    /**
     ** caches an object in the collection held by the owner
     ** if no mapping exists for owner/key then a Map is created to house
     ** the cache for the owner
     */
    public void setCacheValue( Object data, Object owner, Object key )
    {
        owner = toClientRef(owner);
        // create a cache map if it doesn't exist
        Map cache = (Map)m_cacheMap.get( owner );
        if( cache == null )
        {
            // Each owner's map is created lazily, with m_ownerCacheSize as its initial capacity.
            cache = new HashMap( m_ownerCacheSize );
            m_cacheMap.put( owner, cache );
        }
        // An existing value under the same key is replaced. Null keys and null values are both
        // accepted.
        cache.put( key, data );
    }
    /**
     ** @param owner    the owner of the cache
     ** @param key      the key associated with a cache value
     ** @return the cache value stored in owner under key
     ** @throws CacheNotFoundException if there is no cache for owner
     **              or no value under key
     */
    public Object getCacheValue( Object owner, Object key )
        throws CacheNotFoundException
    {
        owner = toClientRef(owner);
        // These names are used only to build the exception messages, with "Null" standing in for a
        // null owner or key.
        String ownerName = "Null";
        String keyName = "Null";
        if( owner != null )
            ownerName = owner.toString();
        if( key != null )
            keyName = key.toString();
        // find the cache map
        if( !m_cacheMap.containsKey( owner ) )
            throw new CacheNotFoundException("Cache map not found for "+ownerName+".");
        // containsKey is checked first, so a stored null value is returned rather than reported as
        // missing.
        Map cache = (Map)m_cacheMap.get( owner );
        // find the cache value
        if( !cache.containsKey( key ) )
            throw new CacheNotFoundException(keyName+" cache object not found for "+ownerName+".");
        return cache.get( key );
    }
    public ClientCache()
    {
        // By default each owner's map starts with capacity 50.
        this(50);
    }
    public ClientCache( int ownerCacheSize )
    {
        m_ownerCacheSize = ownerCacheSize; //initial capacity of each owner's map
        m_cacheMap = new HashMap(); //one cache per object
    }
    private int m_ownerCacheSize;
    private Map m_cacheMap;
}
