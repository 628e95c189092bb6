/*
 * Declares a named context that creates SubstituterProcessors and holds values stored and looked
 * up by object keys.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;

public interface SubstitutionContext
{

	/**
	 * Variant of the no-argument factory method below, taking SubstituterData as input.
	 */
	public abstract SubstituterProcessor createSubstituterProcessor( SubstituterData data );

	/**
	 * Create a SubstituterProcessor
	 */
	public abstract SubstituterProcessor createSubstituterProcessor();

	public abstract Object getValue( Object key );

	public abstract boolean removeValue( Object key );

	public abstract boolean setValue( Object key, Object obj );
	
	public abstract void setName( String name );

	public abstract String getName();
}
