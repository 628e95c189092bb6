/*
 * Supplies the starting value of an expression. process reads one token and returns a matching
 * root value: the Config object, the channel or session stored in the ShimContext, or the current
 * Date. It can also return fixed sample data: a map or list holding two dates, the Integer 10, or
 * null. Any other name throws ShimSyntaxException with the token and expression. willService
 * matches values of the same class as ShimEngine.START_TARGET, which ties this node to the first
 * step of evaluation.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimEngine;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class TestRootShimProcessorNode
	implements ShimProcessorNode
{
	private static final String SESSION_ATT = "session";
	private static final String SYSTEMTIME_ATT = "time";
	private static final String CONFIG_ATT = "config";
	private static final String CHANNEL_ATT = "channel";

	public Object process(
		ShimContext context,
		Iterator iterator,
		Object lastResult)
		throws ShimSyntaxException
	{
		ShimToken token = (ShimToken) iterator.next();
		// The names are compared with attribute.equals, so a token whose text is null throws
		// NullPointerException at the first comparison.
		String attribute = (String) token.getToken();
		Object result = null;

		if (attribute.equals(CONFIG_ATT))
		{
			result = Config.getConfig();
		}
		else if (attribute.equals(CHANNEL_ATT))
		{
			result = context.getValue("enportalchannel");
		}
		else if (attribute.equals(SYSTEMTIME_ATT))
		{
			result = new Date();
		}
		else if (attribute.equals("null"))
		{
			// The literal name "null" returns null without an error, unlike an unknown name, which
			// throws.
			result = null;
		}
		else if (attribute.equals("map"))
		{
			HashMap map = new HashMap();
			map.put("date1", new Date());
			map.put("date2", new Date());
			result = map;
		}
		else if (attribute.equals("integer"))
		{
			return new Integer(10);
		}
		else if (attribute.equals("list"))
		{
			ArrayList array = new ArrayList();
			array.add(new Date());
			array.add(new Date());
			result = array;
		}
		else if (attribute.equals(SESSION_ATT))
		{
			result = context.getValue("enportalsession");
		}
		else
		{
			throw new ShimSyntaxException(
				"Token: '"
					+ token.getToken()
					+ "' in expression: '"
					+ token.getExpression()
					+ "' Not understood using processor: '"
					+ this.getClass().getName()
					+ "'");
		}

		return result;
	}

	/**
	 * @see com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode#willService(java.lang.Object)
	 */
	public boolean willService(Object object)
	{
		return (willService().isInstance(object));
	}

	/**
	 * @see com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode#willService()
	 */
	public Class willService()
	{
		// Matching uses the runtime class of START_TARGET, so any instance of that class passes
		// willService, not only START_TARGET itself.
		return ShimEngine.START_TARGET.getClass();
	}
}
