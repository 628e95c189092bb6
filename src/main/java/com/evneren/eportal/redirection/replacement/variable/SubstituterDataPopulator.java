/*
 * A populator tests an object with willService, then populate copies its values.
 */
package com.evneren.eportal.redirection.replacement.variable;

public interface SubstituterDataPopulator
{
	boolean willService(Object obj);
	void populate(Object obj);
}
