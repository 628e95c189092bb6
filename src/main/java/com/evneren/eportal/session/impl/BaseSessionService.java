/*
 * Turns each SessionService call into a named executive call whose parameters carry the token,
 * then sorts the TargetServiceException that comes back. A failure the method declares is rethrown
 * as its own type, and anything else is wrapped in an unchecked InvocationException. The login
 * overloads share throwLoginException, while the role and impersonation overloads check their own
 * lists. The PIM counters are two maps of "domain/type" keys to Integer. Every change or read of
 * them holds the lock on the class, so all instances share one lock.
 */
package com.evneren.eportal.session.impl;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.InvocationException;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.SessionNotActiveException;
import com.evneren.eportal.executive.TargetServiceException;
import com.evneren.eportal.executive.impl.BaseExecutiveEnabledService;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.InvalidAuthenticatorException;
import com.evneren.eportal.session.InvalidCredentialsException;
import com.evneren.eportal.session.NoRoleAssignedException;
import com.evneren.eportal.session.PasswordExpiredException;
import com.evneren.eportal.session.RoleNotAssignedException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.session.filter.SessionFilter;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;

import java.util.HashMap;
import java.util.Map;

/**
 * The session service as callers see it. Each method becomes an ExecutiveCallBundle (without
 * a token: the token is a parameter) run by execute(), so the server's SessionServiceImpl
 * answers it with its "_name" method and a client's SessionServiceRelay sends it to the
 * server. The PIM session counters of this process are kept here; the counts of all servers
 * are kept by the server's instance.
 */
public abstract class BaseSessionService extends BaseExecutiveEnabledService implements SessionService
{
	/**
	 * These names become the method of each bundle; on the server incrementPIMSessionCount, for
	 * example, is answered by _incrementPIMSessionCount below.
	 */
	private static final String CREATESESSION_NAME = "createSession";
	private static final String LOOKUPSESSION_NAME = "lookupSession";
	private static final String TERMINATESESSION_NAME = "terminateSession";
	private static final String QUERYSESSIONCOUNT_NAME = "querySessionCount";
	private static final String GETLOGINPAGENAME_NAME = "getLoginPageName";
	private static final String GETLICENSEVALIDDAYS_NAME = "getLicenseValidDays";
	private static final String INCREMENTPIMSESSIONCOUNT_NAME = "incrementPIMSessionCount";
	private static final String DECREMENTPIMSESSIONCOUNT_NAME = "decrementPIMSessionCount";
	private static final String GETPIMSESSIONCOUNT_NAME = "getPIMSessionCount";
	private static final String CLEARPIMSESSIONCOUNTERS_NAME = "clearPIMSessionCounters";

	/** "domain/type" -> Integer, counted in this process */
	private Map m_myPIMCounts = new HashMap();
	/** "domain/type" -> Integer, counted for all servers (used in the server only) */
	private Map m_pimCounts = new HashMap();

	/**
	 * Checks the session the call comes with and gives its actor; null for the calls allowed
	 * without a session.
	 */
	public abstract Actor getActorAndValidate(ExecutiveCallBundle ecb) throws SessionNotActiveException;

	public String getServiceName()
	{
		return ServiceRegistry.getSessionServiceName();
	}

	public ServiceInitializationInfo getInitializationInfo()
	{
		// The relay class is named as a string, so renaming it is not caught at compile time.
		return new ServiceInitializationInfo("com.evneren.eportal.session.impl.SessionServiceRelay");
	}

	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		// adapterName is not read: every request gets the same adapter class.
		return new ServiceAdapterInitializationInfo("com.evneren.eportal.session.impl.SessionServiceAdapter");
	}

	private Object call(String method, Object[] params) throws TargetServiceException
	{
		// The token and session slots of the bundle stay null because the token travels inside
		// params.
		ExecutiveCallBundle bundle = new ExecutiveCallBundle(null, null, getServiceName(), method, params);
		try
		{
			return execute(bundle).getReturnValue();
		}
		catch (TargetServiceException e)
		{
			// Rethrown untouched, so the catch below cannot wrap it and callers can still unwrap
			// the exception the target threw.
			throw e;
		}
		catch (ExecutiveException e)
		{
			// Any other executive failure is not something callers can act on, so it becomes
			// unchecked.
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private static InvocationException unexpected(TargetServiceException e)
	{
		// Used when the target threw a type the calling method does not declare; the
		// TargetServiceException is passed along inside the new exception.
		return new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
	}

	private static void throwLoginException(TargetServiceException e)
		throws NoRoleAssignedException, SessionLimitException, PasswordExpiredException, InvalidCredentialsException
	{
		// getPreviousException holds what the server-side method threw; each type tested here is
		// rethrown as itself.
		Throwable t = e.getPreviousException();
		if (t instanceof NoRoleAssignedException)
			throw (NoRoleAssignedException) t;
		if (t instanceof SessionLimitException)
			throw (SessionLimitException) t;
		if (t instanceof InvalidCredentialsException)
			throw (InvalidCredentialsException) t;
		throw unexpected(e);
	}

	public SessionContext createSession(String logonName, String domainID, String password)
		throws NoRoleAssignedException, SessionLimitException, PasswordExpiredException, InvalidCredentialsException
	{
		try
		{
			return (SessionContext) call(CREATESESSION_NAME, new Object[] { logonName, domainID, password });
		}
		catch (TargetServiceException e)
		{
			throwLoginException(e);
			// Not reached, since every path of throwLoginException throws; the return only
			// satisfies the compiler.
			return null;
		}
	}

	public SessionContext createSession(CredentialHolder credentials)
		throws NoRoleAssignedException, SessionLimitException, PasswordExpiredException, InvalidCredentialsException
	{
		try
		{
			return (SessionContext) call(CREATESESSION_NAME, new Object[] { credentials });
		}
		catch (TargetServiceException e)
		{
			throwLoginException(e);
			return null;
		}
	}

	public SessionContext createSession(AuthenticationToken authToken, Role newRole)
		throws RoleNotAssignedException, RoleNotFoundException
	{
		try
		{
			return (SessionContext) call(CREATESESSION_NAME, new Object[] { authToken, newRole });
		}
		catch (TargetServiceException e)
		{
			// Only the two declared types pass through as themselves; a runtime failure on the
			// server arrives as InvocationException.
			Throwable t = e.getPreviousException();
			if (t instanceof RoleNotAssignedException)
				throw (RoleNotAssignedException) t;
			if (t instanceof RoleNotFoundException)
				throw (RoleNotFoundException) t;
			throw unexpected(e);
		}
	}

	public SessionContext createSession(AuthenticationToken authToken, Actor actor)
		throws SessionLimitException, RoleNotFoundException, RoleNotAssignedException, InvalidAuthenticatorException, InvalidOperationException
	{
		try
		{
			return (SessionContext) call(CREATESESSION_NAME, new Object[] { authToken, actor });
		}
		catch (TargetServiceException e)
		{
			// Same pattern for the five types impersonation declares; the order of the tests does
			// not matter unless one type extends another.
			Throwable t = e.getPreviousException();
			if (t instanceof SessionLimitException)
				throw (SessionLimitException) t;
			if (t instanceof RoleNotFoundException)
				throw (RoleNotFoundException) t;
			if (t instanceof RoleNotAssignedException)
				throw (RoleNotAssignedException) t;
			if (t instanceof InvalidAuthenticatorException)
				throw (InvalidAuthenticatorException) t;
			if (t instanceof InvalidOperationException)
				throw (InvalidOperationException) t;
			throw unexpected(e);
		}
	}

	public SessionContext lookupSession(AuthenticationToken authToken)
	{
		try
		{
			return (SessionContext) call(LOOKUPSESSION_NAME, new Object[] { authToken });
		}
		catch (TargetServiceException e)
		{
			throw unexpected(e);
		}
	}

	public void terminateSession(AuthenticationToken authToken, Integer termCode)
	{
		try
		{
			call(TERMINATESESSION_NAME, new Object[] { authToken, termCode });
		}
		catch (TargetServiceException e)
		{
			throw unexpected(e);
		}
	}

	/**
	 * Not declared by SessionService, so callers need this class type to reach it.
	 */
	public Number querySessionCount(SessionFilter filter) throws InvalidOperationException
	{
		try
		{
			return (Number) call(QUERYSESSIONCOUNT_NAME, new Object[] { filter });
		}
		catch (TargetServiceException e)
		{
			if (e.getPreviousException() instanceof InvalidOperationException)
				throw (InvalidOperationException) e.getPreviousException();
			throw unexpected(e);
		}
	}

	public String getLoginPageName(String domainID)
	{
		try
		{
			return (String) call(GETLOGINPAGENAME_NAME, new Object[] { domainID });
		}
		catch (TargetServiceException e)
		{
			throw unexpected(e);
		}
	}

	public Number getLicenseValidDays()
	{
		try
		{
			return (Number) call(GETLICENSEVALIDDAYS_NAME, new Object[0]);
		}
		catch (TargetServiceException e)
		{
			throw unexpected(e);
		}
	}

	//--------------------------------------------------------------------------------
	//	P I M   s e s s i o n   c o u n t e r s
	//--------------------------------------------------------------------------------

	private static String counterKey(String domain, String type)
	{
		// Domain "a" and type "b" give "a/b". A "/" inside a part lets two pairs share a key:
		// "a/b" with "c" and "a" with "b/c" both give "a/b/c".
		return domain + "/" + type;
	}

	/**
	 * Adds delta to the count of the key, never going below zero, and returns the new count.
	 */
	private static synchronized Integer adjust(Map counts, String key, int delta)
	{
		// With no entry and delta -1 the sum is -1, so 0 is stored and returned; a following +1
		// gives 1, not 0. Delta 0 stores 0 for an unseen key. Being static synchronized, this
		// holds the same class lock as the clear methods.
		Integer old = (Integer) counts.get(key);
		int count = ((old != null) ? old.intValue() : 0) + delta;
		Integer value = new Integer(count < 0 ? 0 : count);
		counts.put(key, value);
		return value;
	}

	private Number callCounter(String method, Object[] params)
	{
		try
		{
			return (Number) call(method, params);
		}
		catch (TargetServiceException e)
		{
			throw unexpected(e);
		}
	}

	public Number incrementPIMSessionCount(String domain, String type)
	{
		// The local count changes before the server call, so it stays changed even when that call
		// throws.
		adjust(m_myPIMCounts, counterKey(domain, type), 1);
		return callCounter(INCREMENTPIMSESSIONCOUNT_NAME, new Object[] { domain, type });
	}

	public Number decrementPIMSessionCount(String domain, String type)
	{
		// The local count never drops below zero, so more decrements than increments leave it at
		// 0.
		adjust(m_myPIMCounts, counterKey(domain, type), -1);
		return callCounter(DECREMENTPIMSESSIONCOUNT_NAME, new Object[] { domain, type });
	}

	public Number getPIMSessionCount(String domain, String type)
	{
		return callCounter(GETPIMSESSIONCOUNT_NAME, new Object[] { domain, type });
	}

	public Number getMyPIMSessionCount(String domain, String type)
	{
		// A read through adjust with delta 0, so it takes the shared lock and leaves an entry of 0
		// for an unseen key.
		return adjust(m_myPIMCounts, counterKey(domain, type), 0);
	}

	public void clearPIMSessionCounters()
	{
		// The class is the lock adjust also holds, so a clear cannot land in the middle of an
		// update.
		synchronized (BaseSessionService.class)
		{
			m_myPIMCounts.clear();
		}
		// The local map is emptied first, so a failing server call still leaves the local counts
		// cleared.
		callCounter(CLEARPIMSESSIONCOUNTERS_NAME, new Object[0]);
	}

	public void clearMyPIMSessionCounters()
	{
		// Clears only the counts of this process; the server's counts stay.
		synchronized (BaseSessionService.class)
		{
			m_myPIMCounts.clear();
		}
	}

	public Number _incrementPIMSessionCount(String domain, String type)
	{
		// Runs on the server for a forwarded call and changes only m_pimCounts, never the local
		// map.
		return adjust(m_pimCounts, counterKey(domain, type), 1);
	}

	public Number _decrementPIMSessionCount(String domain, String type)
	{
		return adjust(m_pimCounts, counterKey(domain, type), -1);
	}

	public Number _getPIMSessionCount(String domain, String type)
	{
		return adjust(m_pimCounts, counterKey(domain, type), 0);
	}

	public Number _clearPIMSessionCounters()
	{
		synchronized (BaseSessionService.class)
		{
			m_pimCounts.clear();
		}
		// The null is discarded by clearPIMSessionCounters, which ignores what callCounter
		// returns.
		return null;
	}
}
