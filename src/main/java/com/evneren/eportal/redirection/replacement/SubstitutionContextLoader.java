package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;

/**
 * Creates SubstituterProcessors through a {@link SubstitutionContext}.
 */

public class SubstitutionContextLoader
{
	/**
	 * Delegates to the context, so a null context raises NullPointerException. The loader holds no
	 * state of its own.
	 */
	public SubstituterProcessor createSubstituterProcessor( SubstitutionContext ctx, SubstituterData data )
	{
		return ctx.createSubstituterProcessor(data );
	}
	
	/**
	 * @param ctx
	 * @return a processor created by the context
	 */
	public SubstituterProcessor createSubstituterProcessor( SubstitutionContext ctx )
	{
		return ctx.createSubstituterProcessor();
	}

}
