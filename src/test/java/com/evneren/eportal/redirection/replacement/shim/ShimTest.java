/*
 * Evaluates shim expressions with ShimEngine against composite contexts, each given a session
 * context for a user who is logged in once for the class. The same four expressions must give the
 * same results in every context: setting and reading a session variable, reading the user name,
 * and reading a config value. Further tests check that index access counts from zero in both lists
 * and sets, and that faults surface as two distinct exception types.
 */
package com.evneren.eportal.redirection.replacement.shim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evneren.eportal.loginproxy.client.APIContext;
import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.authentication.LPSContext;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.impl.UserDirServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Shim expressions through ShimEngine, with the node table each context's config names.
 */
public class ShimTest
{
	private static SessionContext c_session;

	@BeforeClass
	public static void start() throws Exception
	{
		// Logs in once for all tests; the user name checked below comes from here.
		c_session = UserDirServices.get().loginNewUser("shimann", "Shim");
		// Called for its effect; the result is not kept.
		CRSHome.get();
	}

	@Test
	public void expressionsInEveryContext() throws Exception
	{
		CompositeContext[] contexts = { new CRSContext(), new JSPContext(), new PWTContext(),
			new PortalServerContext(), new APIContext(), new LPSContext() };
		for (int i = 0; i < contexts.length; i++)
		{
			contexts[i].addContext(new SessionShimContext(c_session));
			ShimEngine engine = new ShimEngine();
			String name = contexts[i].getName();
			// All contexts share one session, so the suffix i makes each read prove it sees this
			// iteration's write. For example, the third context sets "large2" and must read back
			// "LARGE2".
			assertEquals(name, Boolean.TRUE, engine.evaluate("session.var.set(size,large" + i + ")", contexts[i]));
			assertEquals(name, "LARGE" + i, engine.evaluate("session.var.get(size).toUpperCase", contexts[i]));
			assertEquals(name, "shimann", engine.evaluate("session.actor.user.name", contexts[i]));
			assertEquals(name, "javaregex", engine.evaluate("config.crs.regexp.lib", contexts[i]));
		}
	}

	@Test
	public void indexCountsFromZeroInSetsAsInLists() throws Exception
	{
		CRSContext context = new CRSContext();
		context.addContext(new SessionShimContext(c_session));
		// The list and the insertion-ordered set hold x, y, z in the same order, so index i gives
		// the same letter from both. For example, index.1 gives "y".
		c_session.setAttribute("kindlist", new ArrayList<String>(Arrays.asList("x", "y", "z")));
		c_session.setAttribute("kindset", new LinkedHashSet<String>(Arrays.asList("x", "y", "z")));
		ShimEngine engine = new ShimEngine();
		for (int i = 0; i < 3; i++)
		{
			assertEquals("xyz".substring(i, i + 1), engine.evaluate("session.var.get(kindlist).index." + i, context));
			assertEquals("xyz".substring(i, i + 1), engine.evaluate("session.var.get(kindset).index." + i, context));
		}
	}

	@Test
	public void faultsAreReported() throws Exception
	{
		CRSContext context = new CRSContext();
		context.addContext(new SessionShimContext(c_session));
		ShimEngine engine = new ShimEngine();
		try
		{
			// No variable named nothing was ever set in this session, so reading it must throw
			// GenericShimException.
			engine.evaluate("session.var.get(nothing)", context);
			fail("an undefined session variable was read");
		}
		catch (GenericShimException expected)
		{
		}
		try
		{
			// An unknown first name is a syntax error, an exception type distinct from the one for
			// a missing variable.
			engine.evaluate("nosuchroot.name", context);
			fail("an unknown root was accepted");
		}
		catch (ShimSyntaxException expected)
		{
		}
	}
}
