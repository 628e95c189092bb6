package com.evneren.eportal.executive;

/**
 * A cache that executes service calls on behalf of an Executive.
 */

public interface ServiceCache extends Executive
{
    /*
     * Initializes the cache with the given executive.
     */
    public void init(Executive exec);
}
