/*
 * Forwards each SessionService call to an executive instead of running it here. Every method packs
 * its arguments into an Object array in parameter order, builds an ExecutiveCallBundle from this
 * adapter, the session token kept by the base class, the session service name and a fixed
 * method-name string, then passes it to execute on the base service and casts the return value
 * back to the interface's type. When the target method threw, the TargetServiceException carries
 * that throwable as its previous exception. Checked exceptions the interface method declares are
 * rethrown unchanged, and every other failure is wrapped in an InvocationException, which these
 * methods throw without declaring it.
 */
package com.evneren.eportal.session.impl;

import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.InvocationException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.TargetServiceException;

import com.evneren.eportal.executive.impl.BaseServiceAdapter;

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

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;

/**
 * Adapter of the SessionService interface (as AdapterGenerator writes them): each call goes to the
 * executive as a call bundle carrying the session token.
 */
public class SessionServiceAdapter extends BaseServiceAdapter implements SessionService {
	/**
	 * The executive and token go to the base class, and getBaseService and getSessionToken hand
	 * them back for every bundle, so all calls made through one adapter carry the same session
	 * token.
	 */
	public SessionServiceAdapter(Executive service, AuthenticationToken sessionToken) {
		super(service, sessionToken);
	}

	/**
	 * Each bundle carries this name so the executive can route the call to the session service, so
	 * the call does not depend on the adapter's own class.
	 */
	public String getServiceName() {
		return ServiceRegistry.getSessionServiceName();
	}

	/**
	 * All four createSession overloads send this one name. Inside the bundle, only the number and
	 * types of the entries in params tell the overloads apart.
	 */
	private final static String CREATESESSION_NAME = "createSession";
	public SessionContext createSession(String p0, String p1, String p2)
	    throws NoRoleAssignedException, SessionLimitException, PasswordExpiredException, InvalidCredentialsException
	{
		// The array follows the interface's parameter order, so the three strings arrive in the
		// same positions the caller gave them.
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATESESSION_NAME, params);
		try {
			// A TargetServiceException here means the call reached the target and the method
			// itself threw. Any other ExecutiveException means the call failed in the executive.
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// A return value of another type throws ClassCastException at this cast. That
			// exception is not caught below, so it reaches the caller unwrapped.
			return (SessionContext) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			// The exception the target method threw is taken out of the wrapper so it can be
			// matched against the declared types.
			Throwable targetException = e.getPreviousException();
			// Each declared checked type is tested in turn and rethrown as the same object, so
			// callers can catch NoRoleAssignedException and the others directly. A subclass of one
			// of them would also match here.
			if (targetException instanceof NoRoleAssignedException) {
				throw (NoRoleAssignedException) targetException;
			}
			if (targetException instanceof SessionLimitException) {
				throw (SessionLimitException) targetException;
			}
			if (targetException instanceof PasswordExpiredException) {
				throw (PasswordExpiredException) targetException;
			}
			if (targetException instanceof InvalidCredentialsException) {
				throw (InvalidCredentialsException) targetException;
			}
			// Anything that matched none of the declared types, such as a runtime exception thrown
			// by the target, is wrapped together with the executive's exception under this
			// message.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			// Executive failures that are not a target's exception are wrapped under a message of
			// their own, so the two kinds of failure can still be told apart.
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * This overload takes a single CredentialHolder instead of three strings. It sends the same
	 * method name and maps the same four checked exceptions as the three-string form.
	 */
	public SessionContext createSession(CredentialHolder p0)
	    throws NoRoleAssignedException, SessionLimitException, PasswordExpiredException, InvalidCredentialsException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATESESSION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SessionContext) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof NoRoleAssignedException) {
				throw (NoRoleAssignedException) targetException;
			}
			if (targetException instanceof SessionLimitException) {
				throw (SessionLimitException) targetException;
			}
			if (targetException instanceof PasswordExpiredException) {
				throw (PasswordExpiredException) targetException;
			}
			if (targetException instanceof InvalidCredentialsException) {
				throw (InvalidCredentialsException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * This overload takes a token and a Role and declares only the two role exceptions, so a
	 * SessionLimitException thrown by the target would be wrapped in an InvocationException rather
	 * than rethrown.
	 */
	public SessionContext createSession(AuthenticationToken p0, Role p1)
	    throws RoleNotAssignedException, RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATESESSION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SessionContext) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotAssignedException) {
				throw (RoleNotAssignedException) targetException;
			}
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * This overload takes a token and an Actor. It declares five checked exceptions, the most of
	 * any method here, and each is rethrown unchanged when the target throws it.
	 */
	public SessionContext createSession(AuthenticationToken p0, Actor p1)
	    throws SessionLimitException, RoleNotFoundException, RoleNotAssignedException, InvalidAuthenticatorException, InvalidOperationException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATESESSION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SessionContext) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			// The tests run in the order the exceptions are declared. Because each one rethrows,
			// at most one test matches, and the order only matters when one of these types extends
			// another.
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof SessionLimitException) {
				throw (SessionLimitException) targetException;
			}
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			if (targetException instanceof RoleNotAssignedException) {
				throw (RoleNotAssignedException) targetException;
			}
			if (targetException instanceof InvalidAuthenticatorException) {
				throw (InvalidAuthenticatorException) targetException;
			}
			if (targetException instanceof InvalidOperationException) {
				throw (InvalidOperationException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String LOOKUPSESSION_NAME = "lookupSession";
	/**
	 * This method declares no checked exception. Any exception from the target therefore reaches
	 * the caller as an InvocationException and is never rethrown as itself.
	 */
	public SessionContext lookupSession(AuthenticationToken p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), LOOKUPSESSION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SessionContext) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			// This message marks that the target threw even though its interface method declares
			// no exception, unlike the runtime-exception message used by createSession.
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String TERMINATESESSION_NAME = "terminateSession";
	/**
	 * The method returns void, so the return bundle is not read. Any failure is reported only
	 * through an InvocationException.
	 */
	public void terminateSession(AuthenticationToken p0, Integer p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), TERMINATESESSION_NAME, params);
		try {
			// The session being ended is the one in p0, which can differ from the adapter's own
			// token sent in the bundle.
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETLOGINPAGENAME_NAME = "getLoginPageName";
	public String getLoginPageName(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLOGINPAGENAME_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The cast assumes the target returned a String or null. A null return value passes
			// through as null.
			return (String) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETLICENSEVALIDDAYS_NAME = "getLicenseValidDays";
	public Number getLicenseValidDays()
	{
		// An empty array is still sent, so the bundle's params is never null, even for methods
		// that take no arguments.
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLICENSEVALIDDAYS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The result is cast to Number, not Integer, so a caller must not rely on any
			// particular numeric subclass.
			return (Number) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String INCREMENTPIMSESSIONCOUNT_NAME = "incrementPIMSessionCount";
	/**
	 * Both strings are passed on untouched. This method, decrement, get and getMy all share the
	 * same shape and differ only in the method name they send.
	 */
	public Number incrementPIMSessionCount(String p0, String p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), INCREMENTPIMSESSIONCOUNT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The counter value comes back from the target as a Number. Nothing here checks or
			// changes it.
			return (Number) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String DECREMENTPIMSESSIONCOUNT_NAME = "decrementPIMSessionCount";
	public Number decrementPIMSessionCount(String p0, String p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), DECREMENTPIMSESSIONCOUNT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Number) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETPIMSESSIONCOUNT_NAME = "getPIMSessionCount";
	public Number getPIMSessionCount(String p0, String p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPIMSESSIONCOUNT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Number) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETMYPIMSESSIONCOUNT_NAME = "getMyPIMSessionCount";
	public Number getMyPIMSessionCount(String p0, String p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETMYPIMSESSIONCOUNT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Number) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CLEARPIMSESSIONCOUNTERS_NAME = "clearPIMSessionCounters";
	/**
	 * This method and clearMyPIMSessionCounters send no arguments, so whose counters are cleared
	 * can only follow from the service name and the token carried in the bundle.
	 */
	public void clearPIMSessionCounters()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARPIMSESSIONCOUNTERS_NAME, params);
		try {
			// As with terminateSession, success is only the absence of an exception, because the
			// return bundle is ignored.
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CLEARMYPIMSESSIONCOUNTERS_NAME = "clearMyPIMSessionCounters";
	/**
	 * This method sends a different method name from clearPIMSessionCounters but otherwise builds
	 * the same empty bundle, so only that name tells the two calls apart.
	 */
	public void clearMyPIMSessionCounters()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARMYPIMSESSIONCOUNTERS_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			// This is the same wrapping used by every method here. A failure in the executive
			// never escapes as a checked ExecutiveException, so callers only need the interface's
			// declared exceptions plus InvocationException.
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

}
