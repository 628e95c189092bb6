package com.evneren.eportal.explore;

/** This is an active change of state associated with a ContentItem.
 * The processors determines if the mutation applies to a specific ContentItem.
 * 
 *
 */

public interface CollapseMutator extends Mutator
{

}
