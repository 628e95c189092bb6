package com.evneren.eportal.activation;

import java.util.List;

/**
 * The interface between command-line input/flow and the Activator to determine
 * what to run....
 * 
 *  
 */
public interface Context
{
	/**
	 * A special delimiter used by context-based activators to separate the
	 * token prefix from the rest of the config node path.
	 */
	public static final String CONTEXT_DELIMITER = "@";

	/**
	 * Get the list directly from this object. This gives us an ordered
	 * sequence of String tokens.
	 * 
	 * @return config list in order
	 */
	public List getOrderedStringList();
}
