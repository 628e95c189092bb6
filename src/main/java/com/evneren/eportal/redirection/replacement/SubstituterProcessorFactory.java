/*
 * Declares two ways to obtain a SubstituterProcessor: with no arguments, or built from supplied
 * SubstituterData.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;

public interface SubstituterProcessorFactory
{

	public abstract SubstituterProcessor createProcessor();

	public abstract SubstituterProcessor createProcessor( SubstituterData data );

}
