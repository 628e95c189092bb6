/*
 * Forwards the login-proxy authentication operations to the executive instead of running them in
 * this class. Each forwarding method packs its arguments into an Object array. It builds an
 * ExecutiveCallBundle from that array, the session token, the registry's service name and a fixed
 * method-name string, then hands the bundle to the base service's execute. Return values are read
 * from the returned bundle and cast to the declared type. A TargetServiceException is unwrapped so
 * that a checked exception the method declares reaches the caller unchanged; every other failure
 * is wrapped in an unchecked InvocationException.
 */
package com.evneren.eportal.loginproxy.impl;

import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.InvocationException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.TargetServiceException;

import com.evneren.eportal.executive.impl.BaseServiceAdapter;

import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.LPSException;
import com.evneren.eportal.loginproxy.LPSInvalidAuthenticatorException;
import com.evneren.eportal.loginproxy.Resource;

import com.evneren.eportal.session.AuthenticationToken;

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter of the LPSAuthenticationService interface (as AdapterGenerator writes them): each call goes to the
 * executive as a call bundle carrying the session token.
 */
public class LPSAuthenticationServiceAdapter extends BaseServiceAdapter implements LPSAuthenticationService {
	/**
	 * The executive and token go straight to the base class. This class keeps no fields of its own
	 * beyond its static name constants, so the forwarding methods share no state here.
	 */
	public LPSAuthenticationServiceAdapter(Executive service, AuthenticationToken sessionToken) {
		super(service, sessionToken);
	}

	/**
	 * Each forwarding method calls this when it builds its bundle, so the registry is asked again
	 * on every call instead of the answer being held in a field.
	 */
	public String getServiceName() {
		return ServiceRegistry.getLPSAuthenticationServiceName();
	}

	/**
	 * Makes sure the login proxy client of this VM (URL handlers, authenticator) is set up.
	 */
	public void initialize() {
		// Unlike the other operations, this builds no call bundle and uses neither the executive
		// nor the session token; it acts on the overseer in the calling VM.
		com.evneren.eportal.loginproxy.client.LPSFactoryOverseer.getOverseer().initialize();
	}

	/**
	 * The bundle carries this string, not the Java method name, as the operation to run. Renaming
	 * the method leaves the call unchanged, while editing the string changes which operation the
	 * executive is asked for.
	 */
	private final static String GETAUTHENTICATORSBYRESOURCE_NAME = "getAuthenticatorsByResource";
	public Map getAuthenticatorsByResource()
	{
		// A zero-length array, not null, is sent when there are no arguments.
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATORSBYRESOURCE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// A null return value passes the cast and comes back as null. A value of another type
			// fails here with ClassCastException rather than later in the caller.
			return (Map) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			// The method declares nothing, so InvocationException must be unchecked for this to
			// compile. Whatever the target threw is not rethrown as is; it stays reachable through
			// the wrapper's cause.
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			// Failures other than TargetServiceException get a different message but the same
			// wrapper type, with the executive's exception as cause. Callers can tell the two
			// cases apart only by message or cause, not by type.
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String NEWAUTHENTICATION_NAME = "newAuthentication";
	public LPSAuthentication newAuthentication(String p0, String p1)
	{
		// The bundle keeps no parameter names, only positions, so swapping p0 and p1 here would
		// swap them for the target as well.
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), NEWAUTHENTICATION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (LPSAuthentication) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * All five removeAuthentication overloads share this name, so the name alone does not show
	 * which one was called; only the argument array differs between them, in its length and the
	 * runtime classes of its values.
	 */
	private final static String REMOVEAUTHENTICATION_NAME = "removeAuthentication";
	public void removeAuthentication(User p0, String p1, Resource p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEAUTHENTICATION_NAME, params);
		try {
			// The return bundle is ignored because the operation is void; only a thrown exception
			// signals failure.
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Same operation name and array length as the User overload above; only the runtime class of
	 * p0 differs.
	 */
	public void removeAuthentication(Domain p0, String p1, Resource p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEAUTHENTICATION_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Because this overload declares RoleNotFoundException, its catch differs from the User and
	 * Domain overloads: the target's own exception is examined before wrapping.
	 */
	public void removeAuthentication(Role p0, String p1, Resource p2)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEAUTHENTICATION_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			// This is the exception held inside the TargetServiceException. If it is null or of
			// another type, the instanceof test fails and the wrapping path below runs.
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				// The same exception object is rethrown, so the caller sees the target's stack
				// trace and message, not ones created in this adapter.
				throw (RoleNotFoundException) targetException;
			}
			// Subclasses of RoleNotFoundException already matched the test above. Everything else
			// is wrapped, with a message that differs from the one used by methods declaring no
			// exceptions.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	public void removeAuthentication(Actor p0, String p1, Resource p2)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEAUTHENTICATION_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * The five getAuthentication overloads share this name; as with removeAuthentication, only the
	 * argument array tells them apart.
	 */
	private final static String GETAUTHENTICATION_NAME = "getAuthentication";
	public LPSAuthentication getAuthentication(User p0, String p1, Resource p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (LPSAuthentication) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	public LPSAuthentication getAuthentication(Domain p0, String p1, Resource p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (LPSAuthentication) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	public LPSAuthentication getAuthentication(Role p0, String p1, Resource p2)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (LPSAuthentication) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	public LPSAuthentication getAuthentication(Actor p0, String p1, Resource p2)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (LPSAuthentication) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * The fourth argument makes the array four long, the one feature separating this call from the
	 * three-argument Actor overload. Since p3 is a Boolean object it may be null, and null is sent
	 * as is.
	 */
	public LPSAuthentication getAuthentication(Actor p0, String p1, Resource p2, Boolean p3)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2, p3};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (LPSAuthentication) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Takes the authentication object itself rather than an owner, name and resource. It is the
	 * only method here that declares two checked exceptions.
	 */
	public void removeAuthentication(LPSAuthentication p0)
	    throws LPSException, RoleNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEAUTHENTICATION_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			// LPSException is tested first. If either type extends the other, this first matching
			// test decides which type the caller sees.
			if (targetException instanceof LPSException) {
				throw (LPSException) targetException;
			}
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETAUTHENTICATION_NAME = "setAuthentication";
	public void setAuthentication(LPSAuthentication p0)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0};
		// The whole LPSAuthentication goes as the single argument; the adapter does not look
		// inside it.
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETAUTHENTICATION_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * The four getAuthentications overloads share this name and differ only in the runtime class
	 * of their one argument.
	 */
	private final static String GETAUTHENTICATIONS_NAME = "getAuthentications";
	public Set getAuthentications(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATIONS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The raw Set is returned as received; its element types are not checked here.
			return (Set) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	public Set getAuthentications(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATIONS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Set) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Unlike the User and Domain variants, the Role and Actor variants pass a
	 * RoleNotFoundException from the target through unwrapped.
	 */
	public Set getAuthentications(Role p0)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATIONS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Set) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	public Set getAuthentications(Actor p0)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATIONS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Set) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETAUTHENTICATIONDEFINITIONS_NAME = "getAuthenticationDefinitions";
	public List getAuthenticationDefinitions()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATIONDEFINITIONS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// As with the other raw collections, elements are not checked, and a null result comes
			// back as null.
			return (List) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETAUTHENTICATIONDEFINITION_NAME = "getAuthenticationDefinition";
	public AuthDefinition getAuthenticationDefinition(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATIONDEFINITION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (AuthDefinition) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String REMOVEAUTHENTICATIONDEFINITION_NAME = "removeAuthenticationDefinition";
	public Boolean removeAuthenticationDefinition(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEAUTHENTICATIONDEFINITION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// A null return value passes this cast unchanged, so unboxing it in a caller would
			// throw NullPointerException.
			return (Boolean) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String REGISTERAUTHENTICATIONDEFINITION_NAME = "registerAuthenticationDefinition";
	/**
	 * Only LPSInvalidAuthenticatorException, or a subclass, from the target reaches the caller
	 * unwrapped; nothing is returned on success.
	 */
	public void registerAuthenticationDefinition(AuthDefinition p0)
	    throws LPSInvalidAuthenticatorException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REGISTERAUTHENTICATIONDEFINITION_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof LPSInvalidAuthenticatorException) {
				throw (LPSInvalidAuthenticatorException) targetException;
			}
			// Any other target failure, checked or not, is wrapped with the runtime-exception
			// message.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

}
