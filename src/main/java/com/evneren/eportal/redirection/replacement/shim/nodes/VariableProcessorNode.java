/*
 * Reads and changes session attributes on a SessionContext produced by the previous step. process
 * checks that the next token is "var" and then consumes a second token naming the operation. "get"
 * and "delete" take one argument, and "set" takes two. Any other name is read directly as a
 * variable name. Wrong argument counts throw ShimSyntaxException, and missing variables throw
 * GenericShimException. If the first token is not "var", null is returned after consuming only
 * that one token.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.redirection.replacement.shim.GenericShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.session.SessionContext;

import java.util.Collection;
import java.util.Iterator;

public class VariableProcessorNode
	implements ShimProcessorNode
{
	private static final String VARIABLE = "var";
	private static final String GET = "get";
	private static final String SET = "set";
	private static final String DELETE = "delete";

	public Object process(
		ShimContext context,
		Iterator iterator,
		Object lastObject)
		throws ShimException
	{
		SessionContext sc = (SessionContext) lastObject;

		return processVariable(context, iterator, sc);
	}

	private Object processVariable(
		ShimContext context,
		Iterator iterator,
		SessionContext sc)
		throws ShimException
	{
		Object result = null;
		ShimToken token = (ShimToken) iterator.next();
		String attribute = (String) token.getToken();

		// Only the "var" path consumes the second token. Otherwise the iterator has advanced by
		// exactly one.
		if (attribute.equals(VARIABLE))
			result = handleVariableOperation(context, iterator, sc);

		return result;
	}

	private Object handleVariableOperation(
		ShimContext context,
		Iterator iterator,
		SessionContext sc)
		throws ShimException
	{
		Object result = null;
		ShimToken token = (ShimToken) iterator.next();
		String fcnName = (String) token.getToken();
		Collection args = null;

		// First, what funcion are we doing?
		if (fcnName.equals(GET))
			{
			// Makesure we know what var they are talking about.
			args = token.getArguments();
			// The count is checked before toArray()[0], so the index cannot go out of bounds.
			if (args.size() != 1)
				{
				throw new ShimSyntaxException(
					"Error in expression : ' "
						+ token.getExpression()
						+ " ' "
						+ GET
						+ " ' requires a single argument. ");
				}
			String varName = (String) args.toArray()[0];

			// Get the value...
			result = sc.getAttribute(varName);
			// A stored null cannot be told apart from an unset name; both raise
			// GenericShimException.
			if (result == null)
				{
					throw new GenericShimException(
							"Error in expression : ' "
								+ token.getExpression()
								+ " ' "
								+ varName
								+ " ' is not defined in session. ");
				}

			}
		else if (fcnName.equals(SET))
			{
			// now, try to get our arguments.
			args = token.getArguments();
			if (args.size() != 2)
				{
				throw new ShimSyntaxException(
					"Error in expression : ' "
						+ token.getExpression()
						+ " ' "
						+ SET
						+ " ' requires two arguments. ");
				}
			// Arguments are taken in the collection's iteration order: the first is the name and
			// the second the value. For example, set("color","red") stores "red" under "color".
			// Both must be Strings, or the cast fails.
			Object[] particles = args.toArray();
			String varName = (String) particles[0];
			String varVal = (String) particles[1];

			// Finally, we set the value.;
			sc.setAttribute(varName, varVal);
			// We will always be positive here.
			result = new Boolean(true);
			}
		else if (fcnName.equals(DELETE))
			{
			// now, try to get our arguments.
			args = token.getArguments();
			if (args.size() != 1)
				{
				throw new ShimSyntaxException(
					"Error in expression : ' "
						+ token.getExpression()
						+ " ' "
						+ DELETE
						+ " ' requires a single argument. ");
				}
			String varName = (String) args.toArray()[0];
			// The old value is read before removal so it can be returned. removeAttribute runs
			// even when nothing was stored, and a null old value then raises GenericShimException.
			result = sc.getAttribute(varName);
			// Remove the attribute.
			sc.removeAttribute(varName);
			// Just make sure it was there.
			if (result == null)
				{
				throw new GenericShimException("Error in expression : ' "
						+ token.getExpression()
						+ " ' "
						+ varName 
						+ " ' is not defined in session. ");
				}
			}
		else
			{
			// They just want the value, so return it.
			String varName = fcnName;
			result = sc.getAttribute(varName);
			if (result == null)
				{
				throw new GenericShimException("Error in expression : ' "
						+ token.getExpression()
						+ " ' "
						+ varName 
						+ " ' is not defined in session. ");
				}
			}

		return result;
	}

	public boolean willService(Object object)
	{
		return (willService().isInstance(object));
	}

	public Class willService()
	{
		// Only SessionContext instances, or their subclasses, are handled.
		return com.evneren.eportal.session.SessionContext.class;
	}
}
