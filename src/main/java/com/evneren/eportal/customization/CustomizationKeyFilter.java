package com.evneren.eportal.customization;

import java.io.Serializable;

/**
 * Applications needing to find items in the customization store
 * will create a filter implementing this interface to delimit
 * the search.
 */

public interface CustomizationKeyFilter
    extends Serializable
{  
    /**
     * Filters extend Serializable, so every field an implementation holds must be serializable as
     * well.
     */
    public boolean keyPassesFilter
        ( CustomizationKey candidate );
}
