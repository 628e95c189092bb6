package com.evneren.eportal.explore;

/** This is an active change of state associated with a ContentItem.
 * The processors determines if the mutation applies to a specific ContentItem.
 * 
 *
 */

public interface Mutator
{
	/**
	 * Returns true when this mutation applies to the given resource.
	 */
	boolean testMutationFor(ObjectReferenceable resource);
}
