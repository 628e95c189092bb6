package com.evneren.eportal.customization;

import java.io.Serializable;

/**
 * This interface defines entities that are used to evaluate customization key
 * elements and see if they conform to the given criterea.
 */
public interface KeyElementFilter extends Serializable
{
    /**
     * This method will indicate whether this element passes through
     * the filter.
     */
	public boolean keyElementPassesFilter( String a_key );
}
