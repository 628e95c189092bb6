/*
 * Tests how a BaseExecutiveEnabledService runs the call an ExecutiveCallBundle names, through a
 * small Service subclass whose validate always returns the fixed ACTOR. The helper call builds a
 * bundle for service "test" and returns the result's return value. The test checks that an
 * underscore-prefixed method is preferred over the plain name, that the actor is inserted as the
 * first argument when prependActor says so, that the bundle is the current call only while the
 * method runs, and that a thrown exception or a missing method comes back wrapped in a
 * TargetServiceException.
 */
package com.evneren.eportal.executive.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.TargetServiceException;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.UserPackageToolkit;

import org.junit.Test;

/**
 * How a service runs the call a bundle names: "_name" before "name", the caller's actor first
 * when the service asks for it, the bundle as the current call while it runs, and what the
 * method throws handed back inside a TargetServiceException.
 */
public class BaseExecutiveEnabledServiceTest
{
	/**
	 * Fixed actor with role /r and user u in domain D; validate returns it for every bundle, so
	 * expected strings can be built from it.
	 */
	static final Actor ACTOR = new Actor(UserPackageToolkit.makeRoleFromAbsoluteString("/r"),
		UserPackageToolkit.makeUser("u", "D"));

	public static class Service extends BaseExecutiveEnabledService
	{
		/**
		 * Read by prependActor; the test switches it on before calling whoAmI, whose first
		 * parameter is the actor.
		 */
		boolean m_prepend;

		protected Actor validate(ExecutiveCallBundle bundle)
		{
			return ACTOR;
		}

		public boolean prependActor(ExecutiveCallBundle bnd)
		{
			return m_prepend;
		}

		public String getServiceName()
		{
			return "test";
		}

		public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String name)
		{
			return null;
		}

		public String echo(String s)
		{
			return "public " + s;
		}

		public String _echo(String s)
		{
			// Appends whether a current call is set while the method runs, so "impl x true" proves
			// both that _echo won over echo and that the bundle was current.
			return "impl " + s + " " + (ExecutivePackageToolkit.getCurrentCall() != null);
		}

		public String whoAmI(Actor actor, Integer n)
		{
			return actor + "/" + n;
		}

		public Object fail(String s) throws Exception
		{
			throw new Exception(s);
		}
	}

	private static Object call(Service service, String method, Object[] params) throws Exception
	{
		// The bundle's first two arguments are left null; only the service name, method name and
		// parameters matter to these checks.
		return service.execute(new ExecutiveCallBundle(null, null, "test", method, params)).getReturnValue();
	}

	@Test
	public void theCallRunsOnTheMatchingMethod() throws Exception
	{
		Service service = new Service();
		assertEquals("impl x true", call(service, "echo", new Object[] { "x" }));
		// After execute returns, no call may remain current.
		assertNull(ExecutivePackageToolkit.getCurrentCall());
		service.m_prepend = true;
		// With prepending on, the single parameter 3 becomes the arguments (ACTOR, 3), so whoAmI
		// returns ACTOR followed by "/3".
		assertEquals(ACTOR + "/3", call(service, "whoAmI", new Object[] { new Integer(3) }));
		try
		{
			call(service, "fail", new Object[] { "boom" });
			fail();
		}
		catch (TargetServiceException e)
		{
			// The method's own exception is kept as the previous exception, with its message
			// "boom".
			assertEquals("boom", e.getPreviousException().getMessage());
		}
		try
		{
			call(service, "nothing", new Object[0]);
			fail();
		}
		catch (TargetServiceException e)
		{
			// A name with no matching method is reported the same way, wrapping a
			// NoSuchMethodException.
			assertSame(NoSuchMethodException.class, e.getPreviousException().getClass());
		}
	}
}
