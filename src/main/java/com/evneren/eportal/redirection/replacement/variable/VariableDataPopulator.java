/*
 * Base class holding the SubstituterData that each subclass populator writes its values into.
 */
package com.evneren.eportal.redirection.replacement.variable;

abstract class VariableDataPopulator implements SubstituterDataPopulator
{
	SubstituterData m_source;

	public VariableDataPopulator(SubstituterData source)
	{
		m_source = null;
		m_source = source;
	}
}
