/*
 * Client-side proxy for the user customization service, and the adapter class that
 * BaseUserCustomization names in its adapter initialization info. Each method packs its arguments
 * into an Object array in declared order and wraps them in an ExecutiveCallBundle with this
 * adapter, the session token and the service name. It passes the bundle to the executive held by
 * the base adapter and casts the returned value to the declared type. Failures come back as
 * TargetServiceException or ExecutiveException. Checked exceptions the method declares are
 * unwrapped and rethrown; every other failure becomes an unchecked InvocationException. Event
 * receivers go to the event service under the session token, filtered to UserCustomizationEvent.
 */
package com.evneren.eportal.customization.impl;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTContainer;

import com.evneren.eportal.component.ocm.OCMObjectReference;

import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.ViewSet;

import com.evneren.eportal.customization.event.UserCustomizationEvent;

import com.evneren.eportal.directory.SDSPath;

import com.evneren.eportal.event.PortalEventFilter;
import com.evneren.eportal.event.PortalEventReceiver;

import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.InvocationException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.TargetServiceException;

import com.evneren.eportal.executive.impl.BaseServiceAdapter;

import com.evneren.eportal.session.AuthenticationToken;

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;

import com.evneren.event.IEventReceiver;

import java.util.Collection;
import java.util.Map;

/**
 * Adapter of the UserCustomization interface: each call goes to the executive as a call bundle carrying the
 * session token. Event receivers are added to the event service of this process, for the
 * events of this service.
 */
public class UserCustomizationAdapter extends BaseServiceAdapter implements UserCustomization {
	/**
	 * Limits registered receivers to events of class UserCustomizationEvent. It is built the same
	 * way as the filter in BaseUserCustomization, so a receiver added through the proxy and one
	 * added on the service side get the same event type.
	 */
	private static final PortalEventFilter EVENT_FILTER = new PortalEventFilter(new Class[] { UserCustomizationEvent.class });

	/**
	 * The executive and session token are handed to BaseServiceAdapter. Every call below reads
	 * them back through getBaseService() and getSessionToken(), so one adapter instance is tied to
	 * one session.
	 */
	public UserCustomizationAdapter(Executive service, AuthenticationToken sessionToken) {
		super(service, sessionToken);
	}

	/**
	 * Resolves to the same registry name that BaseUserCustomization returns as its service name.
	 * Each bundle carries this name, so the two must stay equal for calls to reach the service.
	 */
	public String getServiceName() {
		return ServiceRegistry.getUserCustomizationServiceName();
	}

	/**
	 * One method-name constant serves all three getDefaultDirectory overloads. The Role, User or
	 * Domain argument in the parameter array is the only thing that tells the overloads apart in
	 * the bundle.
	 */
	private final static String GETDEFAULTDIRECTORY_NAME = "getDefaultDirectory";
	/**
	 * Template for every call in this class: build params, build the bundle, execute, cast the
	 * return value. The method declares no checked exception, so every failure surfaces as the
	 * unchecked InvocationException.
	 */
	public SDSPath getDefaultDirectory(Role p0)
	{
		// The array order must match the parameter order of the target method, because the bundle
		// holds only the name and these values.
		Object[] params = new Object[] {p0};
		// The session token travels with every bundle, so the call runs for the session this
		// adapter was created with, not for whichever thread calls it.
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETDEFAULTDIRECTORY_NAME, params);
		try {
			// Blocks until the executive returns. A failure inside the target method arrives as
			// TargetServiceException, while other failures of the call itself arrive as
			// ExecutiveException.
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The cast trusts the target to return an SDSPath or null. A value of another type
			// would throw ClassCastException here, outside the catch clauses below.
			return (SDSPath) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			// This method declares no checked exception, so any target failure is wrapped with the
			// message saying the method throws none, keeping the original as the cause.
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			// Failures of the executive itself are wrapped the same way in every method, with the
			// shared EXECUTIVE_SHOULD_CATCH_MESSAGE.
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Same call name and flow as the Role overload; only the User argument in the array differs.
	 */
	public SDSPath getDefaultDirectory(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETDEFAULTDIRECTORY_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Domain overload of the same call, with the same exception handling.
	 */
	public SDSPath getDefaultDirectory(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETDEFAULTDIRECTORY_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shared by both setLoginPageName overloads, which differ in argument count (two versus one).
	 */
	private final static String SETLOGINPAGENAME_NAME = "setLoginPageName";
	/**
	 * Void call: the return bundle is ignored, and only exceptions report an outcome.
	 */
	public void setLoginPageName(Domain p0, String p1)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETLOGINPAGENAME_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			// getPreviousException yields the exception the target method threw, which is checked
			// against each declared type in turn.
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				// Rethrown unchanged, so the caller sees the same UserException object the target
				// threw rather than a wrapper.
				throw (UserException) targetException;
			}
			// Any other target failure, such as a runtime exception, is wrapped with the message
			// naming a runtime exception, which differs from the no-exception message of methods
			// without a throws clause.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * One-argument form: the array holds only the name string, with no Domain.
	 */
	public void setLoginPageName(String p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETLOGINPAGENAME_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shared by both getLoginPageName overloads.
	 */
	private final static String GETLOGINPAGENAME_NAME = "getLoginPageName";
	/**
	 * The Boolean is boxed already and goes into the array as is. A null Boolean is passed through
	 * to the target unchanged.
	 */
	public String getLoginPageName(Domain p0, Boolean p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLOGINPAGENAME_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (String) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * No-argument overload, so the target receives an empty parameter array.
	 */
	public String getLoginPageName()
	{
		// An empty array, not null, is sent, so the bundle always carries a parameter array.
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLOGINPAGENAME_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (String) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Five setPreferredLAFRef overloads share this name, taking an Actor, a Role, a User, a Domain
	 * or no owner before the path.
	 */
	private final static String SETPREFERREDLAFREF_NAME = "setPreferredLAFRef";
	/**
	 * Declares two checked types, so the target exception is tested against UserException first
	 * and then RoleNotFoundException. Only if both tests fail is it wrapped.
	 */
	public void setPreferredLAFRef(Actor p0, SDSPath p1)
	    throws UserException, RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPREFERREDLAFREF_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			// RoleNotFoundException is rethrown as is. This unwrap appears only where the
			// signature declares it.
			if (targetException instanceof RoleNotFoundException) {
				throw (RoleNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Role overload with the same two checked exceptions as the Actor overload.
	 */
	public void setPreferredLAFRef(Role p0, SDSPath p1)
	    throws UserException, RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPREFERREDLAFREF_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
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
	 * The User overload declares only UserException. A RoleNotFoundException from the target would
	 * therefore be wrapped in InvocationException here rather than rethrown.
	 */
	public void setPreferredLAFRef(User p0, SDSPath p1)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPREFERREDLAFREF_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Domain overload: like the User overload, only UserException is unwrapped.
	 */
	public void setPreferredLAFRef(Domain p0, SDSPath p1)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPREFERREDLAFREF_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Path-only overload: the array holds just the SDSPath.
	 */
	public void setPreferredLAFRef(SDSPath p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPREFERREDLAFREF_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Eight getPreferredLAFRef overloads share this name. The Boolean argument appears in three of
	 * them, after a Role, a User, or a User and Role.
	 */
	private final static String GETPREFERREDLAFREF_NAME = "getPreferredLAFRef";
	/**
	 * Role lookups declare RoleNotFoundException, so it is unwrapped. Every other target failure
	 * uses the runtime-exception message.
	 */
	public SDSPath getPreferredLAFRef(Role p0, Boolean p1)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPREFERREDLAFREF_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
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
	 * Same as the previous overload without the Boolean, so the array is one element shorter.
	 */
	public SDSPath getPreferredLAFRef(Role p0)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPREFERREDLAFREF_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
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
	 * User overloads declare no checked exception, so every target failure is wrapped with the
	 * no-exception message.
	 */
	public SDSPath getPreferredLAFRef(User p0, Boolean p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPREFERREDLAFREF_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Single-argument User form, with the same handling as the User and Boolean form.
	 */
	public SDSPath getPreferredLAFRef(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPREFERREDLAFREF_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Domain form, which also declares no checked exception.
	 */
	public SDSPath getPreferredLAFRef(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPREFERREDLAFREF_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Three values in order user, role, flag. Since a Role is involved, RoleNotFoundException is
	 * unwrapped.
	 */
	public SDSPath getPreferredLAFRef(User p0, Role p1, Boolean p2)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPREFERREDLAFREF_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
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
	 * Takes the general Actor type, yet declares RoleNotFoundException like the Role forms, so it
	 * is unwrapped here as well.
	 */
	public SDSPath getPreferredLAFRef(Actor p0)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPREFERREDLAFREF_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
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
	 * No-argument form with an empty array; the result depends only on what the service does with
	 * the session.
	 */
	public SDSPath getPreferredLAFRef()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPREFERREDLAFREF_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSPath) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETAVAILABLELAFREFS_NAME = "getAvailableLAFRefs";
	/**
	 * Returns a raw Collection exactly as the target produced it; element types are not checked
	 * here.
	 */
	public Collection getAvailableLAFRefs()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAVAILABLELAFREFS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String UPDATEVIEWSET_NAME = "updateViewSet";
	/**
	 * Sends the ViewSet and returns the ViewSet the target returns, which callers should use in
	 * place of the argument.
	 */
	public ViewSet updateViewSet(ViewSet p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), UPDATEVIEWSET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (ViewSet) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETVIEWSET_NAME = "getViewSet";
	/**
	 * Actor-based lookup; RoleNotFoundException from the target is rethrown.
	 */
	public ViewSet getViewSet(Actor p0)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVIEWSET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (ViewSet) returnBundle.getReturnValue();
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

	private final static String UPDATEADMINVIEWSET_NAME = "updateAdminViewSet";
	/**
	 * Same shape as updateViewSet, for AdminViewSet, with only UserException unwrapped.
	 */
	public AdminViewSet updateAdminViewSet(AdminViewSet p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), UPDATEADMINVIEWSET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (AdminViewSet) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Four getAdminViewSet overloads share this name: user and role, domain, user, and role.
	 */
	private final static String GETADMINVIEWSET_NAME = "getAdminViewSet";
	/**
	 * The Role argument makes RoleNotFoundException a declared, unwrapped exception.
	 */
	public AdminViewSet getAdminViewSet(User p0, Role p1)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETADMINVIEWSET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (AdminViewSet) returnBundle.getReturnValue();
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
	 * Domain form: no checked exception, so failures use the no-exception message.
	 */
	public AdminViewSet getAdminViewSet(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETADMINVIEWSET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (AdminViewSet) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * User-only form, handled like the Domain form.
	 */
	public AdminViewSet getAdminViewSet(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETADMINVIEWSET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (AdminViewSet) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Role-only form: RoleNotFoundException is unwrapped, and any other failure uses the runtime
	 * message.
	 */
	public AdminViewSet getAdminViewSet(Role p0)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETADMINVIEWSET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (AdminViewSet) returnBundle.getReturnValue();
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

	private final static String SETPERSONALIZEDLAYOUTREF_NAME = "setPersonalizedLayoutRef";
	/**
	 * Three values in order user, container, reference. Only UserException is unwrapped; the
	 * result is discarded.
	 */
	public void setPersonalizedLayoutRef(User p0, PWTContainer p1, OCMObjectReference p2)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPERSONALIZEDLAYOUTREF_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETPERSONALIZEDLAYOUTREF_NAME = "getPersonalizedLayoutRef";
	/**
	 * Reads back the reference for a user and container, cast to OCMObjectReference.
	 */
	public OCMObjectReference getPersonalizedLayoutRef(User p0, PWTContainer p1)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPERSONALIZEDLAYOUTREF_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (OCMObjectReference) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETPERSONALIZEDINFOFORCOMPONENT_NAME = "setPersonalizedInfoForComponent";
	/**
	 * The Map goes into the bundle as the caller passed it; this adapter neither copies nor checks
	 * it.
	 */
	public void setPersonalizedInfoForComponent(User p0, PWTComponent p1, Map p2)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPERSONALIZEDINFOFORCOMPONENT_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETPERSONALIZEDINFOFORCOMPONENT_NAME = "getPersonalizedInfoForComponent";
	/**
	 * Returns the raw Map from the target for the user and component.
	 */
	public Map getPersonalizedInfoForComponent(User p0, PWTComponent p1)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPERSONALIZEDINFOFORCOMPONENT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Map) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETUSERASSTANDARD_NAME = "setUserAsStandard";
	/**
	 * Void call with no checked exception: any failure reaches the caller as InvocationException.
	 */
	public void setUserAsStandard(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETUSERASSTANDARD_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String ISUSERSTANDARD_NAME = "isUserStandard";
	/**
	 * Returns a primitive boolean by unboxing the result, unlike isUserLocked, which returns the
	 * boxed Boolean.
	 */
	public boolean isUserStandard(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), ISUSERSTANDARD_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// Unboxing a null return value would throw NullPointerException, and that exception is
			// not caught by either clause.
			return ((Boolean) returnBundle.getReturnValue()).booleanValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETUSERASSELFPROVISIONING_NAME = "setUserAsSelfProvisioning";
	/**
	 * Same flow as setUserAsStandard; only the call name differs.
	 */
	public void setUserAsSelfProvisioning(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETUSERASSELFPROVISIONING_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String ISUSERSELFPROVISIONING_NAME = "isUserSelfProvisioning";
	/**
	 * Unboxes the result like isUserStandard, so the target must return a non-null Boolean.
	 */
	public boolean isUserSelfProvisioning(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), ISUSERSELFPROVISIONING_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return ((Boolean) returnBundle.getReturnValue()).booleanValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETUSERASRESTRICTED_NAME = "setUserAsRestricted";
	/**
	 * Same flow as the other setUserAs calls.
	 */
	public void setUserAsRestricted(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETUSERASRESTRICTED_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String ISUSERRESTRICTED_NAME = "isUserRestricted";
	/**
	 * Unboxed boolean result, as in the other isUser checks.
	 */
	public boolean isUserRestricted(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), ISUSERRESTRICTED_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return ((Boolean) returnBundle.getReturnValue()).booleanValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETALLOCATEDSESSIONSTOOTHERDOMAINS_NAME = "getAllocatedSessionsToOtherDomains";
	/**
	 * Returns the Integer as is, so a null from the target reaches the caller as null.
	 */
	public Integer getAllocatedSessionsToOtherDomains(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETALLOCATEDSESSIONSTOOTHERDOMAINS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Integer) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETALLOCATEDSESSIONS_NAME = "getAllocatedSessions";
	/**
	 * Domain-scoped read with the same handling as the previous call.
	 */
	public Integer getAllocatedSessions(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETALLOCATEDSESSIONS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Integer) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETALLOCATEDSESSIONS_NAME = "setAllocatedSessions";
	/**
	 * Returns the target's Boolean result, without unboxing it.
	 */
	public Boolean setAllocatedSessions(Domain p0, Integer p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETALLOCATEDSESSIONS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Boolean) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETMAXSESSIONS_NAME = "getMaxSessions";
	/**
	 * No-argument call; the Integer result is passed back unchanged.
	 */
	public Integer getMaxSessions()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETMAXSESSIONS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Integer) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String ISUSERLOCKED_NAME = "isUserLocked";
	/**
	 * The result stays boxed, so null passes through here without a NullPointerException.
	 */
	public Boolean isUserLocked(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), ISUSERLOCKED_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Boolean) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETLOCKMESSAGE_NAME = "getLockMessage";
	/**
	 * Returns the String result for the user as is.
	 */
	public String getLockMessage(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLOCKMESSAGE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (String) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String LOCKUSER_NAME = "lockUser";
	/**
	 * Three values in order user, flag, message. The flag is a Boolean object, so null can be
	 * passed through.
	 */
	public void lockUser(User p0, Boolean p1, String p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), LOCKUSER_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETAUTHENTICATOR_NAME = "getAuthenticator";
	/**
	 * Domain-scoped read of a String result.
	 */
	public String getAuthenticator(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETAUTHENTICATOR_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (String) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETAUTHENTICATOR_NAME = "setAuthenticator";
	/**
	 * Unlike most calls here, the String comes before the Domain, and the array keeps that order.
	 */
	public void setAuthenticator(String p0, Domain p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETAUTHENTICATOR_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Registers with the event service under the session token, while the service-side version
	 * uses the call token. Only receivers of type PortalEventReceiver are accepted.
	 */
	public void addEventReceiver(IEventReceiver p0) {
		// A null receiver fails instanceof and so takes the RuntimeException branch; the message
		// then ends with "null".
		if (p0 instanceof PortalEventReceiver)
			getEventService().addReceiver(getSessionToken(), (PortalEventReceiver) p0, EVENT_FILTER);
		else
			throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + p0);
	}

	/**
	 * Mirrors addEventReceiver with the same token and filter, so a receiver must be removed with
	 * the filter it was added with.
	 */
	public void removeEventReceiver(IEventReceiver p0) {
		if (p0 instanceof PortalEventReceiver)
			getEventService().removeReceiver(getSessionToken(), (PortalEventReceiver) p0, EVENT_FILTER);
		else
			throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + p0);
	}

}
