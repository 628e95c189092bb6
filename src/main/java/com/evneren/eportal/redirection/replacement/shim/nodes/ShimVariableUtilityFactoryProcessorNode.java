/*
 * Looks up a named utility on a ShimVariableUtilityFactory produced by the previous step. process
 * takes the next token and passes its text to the factory's getUtility. willService accepts only
 * ShimVariableUtilityFactory instances, so this node handles a value only when the prior result is
 * such a factory.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.replacement.shim.ShimConfigException;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.redirection.replacement.shim.ShimVariableUtilityFactory;

import java.util.Iterator;

public class ShimVariableUtilityFactoryProcessorNode
	implements ShimProcessorNode
{
	public Object process(
		ShimContext context,
		Iterator iterator,
		Object lastResult)
		throws ShimConfigException
	{
		// Exactly one token is consumed, so the iterator must still hold one. lastResult must be a
		// factory, or the cast throws ClassCastException.
		ShimToken token = (ShimToken) iterator.next();
		ShimVariableUtilityFactory factory =
			(ShimVariableUtilityFactory) lastResult;

		return resolveUtility(context, token, factory);
	}

	private Object resolveUtility(
		ShimContext context,
		ShimToken token,
		ShimVariableUtilityFactory factory)
		throws ShimConfigException
	{
		// The token text is cast to String, so a token with non-string text fails here before the
		// factory sees it.
		return factory.getUtility((String) token.getToken());
	}

	public boolean willService(Object object)
	{
		boolean canService = false;

		if (object instanceof ShimVariableUtilityFactory)
		{
			canService = true;
		}

		return canService;
	}

	public Class willService() 
	{
		return com.evneren.eportal.redirection.replacement.shim.ShimVariableUtilityFactory.class;
	}
}
