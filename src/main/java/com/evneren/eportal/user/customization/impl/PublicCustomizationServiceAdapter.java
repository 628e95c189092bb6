/*
 * Lets a caller use the public customization service as if it were local, while each call actually
 * goes through the executive. Each method packs its arguments, in declaration order, into an
 * Object array. It wraps that array in an ExecutiveCallBundle with this adapter, the session token
 * held by BaseServiceAdapter, the service name and a fixed method-name string, then hands the
 * bundle to the base service's execute. Getters cast the value carried back in the
 * ExecutiveReturnBundle; void methods ignore it. Methods that take a Role unwrap a
 * RoleNotFoundException raised by the target, and every other failure, in every method, is
 * rethrown as an InvocationException that carries the caught exception.
 */
package com.evneren.eportal.user.customization.impl;

import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.InvocationException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.TargetServiceException;

import com.evneren.eportal.executive.impl.BaseServiceAdapter;

import com.evneren.eportal.session.AuthenticationToken;

import com.evneren.eportal.type.PortalValueHolder;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;

import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;
import com.evneren.eportal.user.customization.PublicKeyFilter;

import java.util.Map;

/**
 * Adapter of the PublicCustomizationService interface (as AdapterGenerator writes them): each call goes to the
 * executive as a call bundle carrying the session token.
 */
public class PublicCustomizationServiceAdapter extends BaseServiceAdapter implements PublicCustomizationService {
	/**
	 * Both values are stored by BaseServiceAdapter and read back through getBaseService and
	 * getSessionToken on each call. The adapter has no instance fields of its own, so one adapter
	 * object always speaks for one session token.
	 */
	public PublicCustomizationServiceAdapter(Executive service, AuthenticationToken sessionToken) {
		super(service, sessionToken);
	}

	/**
	 * Read on every call to label the bundle. It comes from the same registry value that
	 * PublicCustomizationServiceImpl.getServiceName returns, so client and server name the service
	 * alike.
	 */
	public String getServiceName() {
		return ServiceRegistry.getPublicCustomizationServiceName();
	}

	/**
	 * The method is named in the bundle by this string, not by the Java method. Renaming the
	 * interface method therefore leaves the string as it was unless it is changed too.
	 */
	private final static String CLEARALLVALUESFORUSERINROLE_NAME = "clearAllValuesForUserInRole";
	public void clearAllValuesForUserInRole(User p0, Role p1, PublicKeyFilter p2)
	    throws RoleNotFoundException
	{
		// Nulls are placed in the array as they are; the adapter checks no argument before
		// sending.
		Object[] params = new Object[] {p0, p1, p2};
		// The same token goes out with every call made through this adapter, whatever thread makes
		// it.
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARALLVALUESFORUSERINROLE_NAME, params);
		try {
			// The return bundle is dropped because the method is void; a failure can only reach
			// the caller through the catch clauses below.
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			// The exception the service method itself threw travels inside the
			// TargetServiceException as its previous exception.
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				// RoleNotFoundException is the only checked exception this method declares, so it
				// is rethrown bare. A caller's catch for it then works just as with a local call.
				throw (RoleNotFoundException) targetException;
			}
			// Any other target exception, in practice a runtime one, is wrapped with e as its
			// cause. InvocationException must be unchecked, since this method declares only
			// RoleNotFoundException yet throws it.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			// Reached when the executive itself fails rather than the service method, so a
			// different message is used. A TargetServiceException never gets here because the
			// clause above catches it first.
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CLEARALLVALUESFORROLE_NAME = "clearAllValuesForRole";
	public void clearAllValuesForRole(Role p0, PublicKeyFilter p1)
	    throws RoleNotFoundException
	{
		// Two arguments make a two-element array, so the receiving side sees the role at index 0
		// and the filter at index 1.
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARALLVALUESFORROLE_NAME, params);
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

	private final static String CLEARALLVALUESFORUSER_NAME = "clearAllValuesForUser";
	/**
	 * Takes no Role and declares no checked exception, so there is nothing to unwrap; every
	 * failure becomes an InvocationException.
	 */
	public void clearAllValuesForUser(User p0, PublicKeyFilter p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARALLVALUESFORUSER_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			// The previous exception is not examined here. Even a checked exception from the
			// target would reach the caller wrapped, under the message for a method that throws
			// nothing.
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CLEARALLVALUESFORDOMAIN_NAME = "clearAllValuesForDomain";
	public void clearAllValuesForDomain(Domain p0, PublicKeyFilter p1)
	{
		// The Domain sits at index 0, where the user and role variants place a User or a Role. The
		// method-name string is what tells these calls apart.
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARALLVALUESFORDOMAIN_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CLEARALLVALUESFORSYSTEM_NAME = "clearAllValuesForSystem";
	public void clearAllValuesForSystem(PublicKeyFilter p0)
	{
		// A one-element array: the system level needs only the filter.
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARALLVALUESFORSYSTEM_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Same shape as clearAllValuesForUserInRole, but it sends a single PublicKey rather than a
	 * PublicKeyFilter, so it reaches one value instead of a filtered set.
	 */
	private final static String CLEARVALUEFORUSERINROLE_NAME = "clearValueForUserInRole";
	public void clearValueForUserInRole(User p0, Role p1, PublicKey p2)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARVALUEFORUSERINROLE_NAME, params);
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

	private final static String CLEARVALUEFORROLE_NAME = "clearValueForRole";
	public void clearValueForRole(Role p0, PublicKey p1)
	    throws RoleNotFoundException
	{
		// As with every variant that takes a Role, RoleNotFoundException is unwrapped below.
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARVALUEFORROLE_NAME, params);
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

	private final static String CLEARVALUEFORUSER_NAME = "clearValueForUser";
	public void clearValueForUser(User p0, PublicKey p1)
	{
		Object[] params = new Object[] {p0, p1};
		// The user variant has no Role argument, so failures are only ever wrapped, never
		// unwrapped.
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARVALUEFORUSER_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CLEARVALUEFORDOMAIN_NAME = "clearValueForDomain";
	public void clearValueForDomain(Domain p0, PublicKey p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARVALUEFORDOMAIN_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CLEARVALUEFORSYSTEM_NAME = "clearValueForSystem";
	public void clearValueForSystem(PublicKey p0)
	{
		// The system-level key alone fills the array.
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARVALUEFORSYSTEM_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * One string serves all three getInheritedValue overloads. The receiving side can tell them
	 * apart only by the params: three elements here, and two elements in the two overloads below,
	 * which differ solely in whether index 0 holds a User or a Role.
	 */
	private final static String GETINHERITEDVALUE_NAME = "getInheritedValue";
	public PortalValueHolder getInheritedValue(User p0, Role p1, PublicKey p2)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETINHERITEDVALUE_NAME, params);
		try {
			// Unlike the void methods, the return bundle is kept for its return value.
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// A null return value passes the cast as null. A value of any other type raises
			// ClassCastException, which neither catch clause handles, so it reaches the caller
			// unwrapped.
			return (PortalValueHolder) returnBundle.getReturnValue();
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
	 * This overload takes no Role, so it declares nothing and wraps all failures, while its
	 * sibling getInheritedValue(Role, PublicKey) unwraps RoleNotFoundException.
	 */
	public PortalValueHolder getInheritedValue(User p0, PublicKey p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETINHERITEDVALUE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PortalValueHolder) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Same two-element array length as the User overload, so the two are separated only by the
	 * runtime type of params[0].
	 */
	public PortalValueHolder getInheritedValue(Role p0, PublicKey p1)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETINHERITEDVALUE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PortalValueHolder) returnBundle.getReturnValue();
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

	private final static String GETALLVALUESFORUSERINROLE_NAME = "getAllValuesForUserInRole";
	/**
	 * Like every method here that takes a Role, it declares and unwraps RoleNotFoundException.
	 */
	public Map getAllValuesForUserInRole(User p0, Role p1, PublicKeyFilter p2)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETALLVALUESFORUSERINROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The Map is raw and is passed on as it arrives; the adapter neither copies it nor
			// checks its entry types.
			return (Map) returnBundle.getReturnValue();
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

	private final static String GETALLVALUESFORROLE_NAME = "getAllValuesForRole";
	public Map getAllValuesForRole(Role p0, PublicKeyFilter p1)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETALLVALUESFORROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// A null return value comes back as a null Map, not an empty one.
			return (Map) returnBundle.getReturnValue();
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

	private final static String GETALLVALUESFORUSER_NAME = "getAllValuesForUser";
	public Map getAllValuesForUser(User p0, PublicKeyFilter p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETALLVALUESFORUSER_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The Map from the executive goes back to the caller unchanged.
			return (Map) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETALLVALUESFORDOMAIN_NAME = "getAllValuesForDomain";
	public Map getAllValuesForDomain(Domain p0, PublicKeyFilter p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETALLVALUESFORDOMAIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The domain variant wraps every failure, since it declares no checked exception.
			return (Map) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETALLVALUESFORSYSTEM_NAME = "getAllValuesForSystem";
	public Map getAllValuesForSystem(PublicKeyFilter p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETALLVALUESFORSYSTEM_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The filter alone fills the array; the result is the Map from the return bundle.
			return (Map) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETVALUEFORUSERINROLE_NAME = "getValueForUserInRole";
	/**
	 * Same three arguments as getInheritedValue(User, Role, PublicKey) but under its own
	 * method-name string, so the two calls stay distinct on the receiving side.
	 */
	public PortalValueHolder getValueForUserInRole(User p0, Role p1, PublicKey p2)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVALUEFORUSERINROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PortalValueHolder) returnBundle.getReturnValue();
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

	private final static String GETVALUEFORROLE_NAME = "getValueForRole";
	public PortalValueHolder getValueForRole(Role p0, PublicKey p1)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVALUEFORROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// Cast as in the other getters: null passes, and a mismatched type surfaces as
			// ClassCastException.
			return (PortalValueHolder) returnBundle.getReturnValue();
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

	private final static String GETVALUEFORUSER_NAME = "getValueForUser";
	public PortalValueHolder getValueForUser(User p0, PublicKey p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVALUEFORUSER_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The user variant takes no Role, so it unwraps nothing.
			return (PortalValueHolder) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETVALUEFORDOMAIN_NAME = "getValueForDomain";
	public PortalValueHolder getValueForDomain(Domain p0, PublicKey p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVALUEFORDOMAIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// A null from the service comes back as null, with no default value put in its place.
			return (PortalValueHolder) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETVALUEFORSYSTEM_NAME = "getValueForSystem";
	public PortalValueHolder getValueForSystem(PublicKey p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVALUEFORSYSTEM_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// One-element array holding the key.
			return (PortalValueHolder) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETVALUEFORUSERINROLE_NAME = "setValueForUserInRole";
	public void setValueForUserInRole(User p0, Role p1, PublicKey p2, PortalValueHolder p3)
	    throws RoleNotFoundException
	{
		// The widest array in the adapter: user, role, key and then the value, in that order.
		Object[] params = new Object[] {p0, p1, p2, p3};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETVALUEFORUSERINROLE_NAME, params);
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

	private final static String SETVALUEFORROLE_NAME = "setValueForRole";
	public void setValueForRole(Role p0, PublicKey p1, PortalValueHolder p2)
	    throws RoleNotFoundException
	{
		// The value goes last, after the role and key.
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETVALUEFORROLE_NAME, params);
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

	private final static String SETVALUEFORUSER_NAME = "setValueForUser";
	public void setValueForUser(User p0, PublicKey p1, PortalValueHolder p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		// The return bundle of a setter is not read; success is simply the absence of an
		// exception.
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETVALUEFORUSER_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETVALUEFORDOMAIN_NAME = "setValueForDomain";
	public void setValueForDomain(Domain p0, PublicKey p1, PortalValueHolder p2)
	{
		// The domain form of setValueForUser, with the Domain at index 0.
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETVALUEFORDOMAIN_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETVALUEFORSYSTEM_NAME = "setValueForSystem";
	public void setValueForSystem(PublicKey p0, PortalValueHolder p1)
	{
		// Key then value, with no level argument, since the system level needs none.
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETVALUEFORSYSTEM_NAME, params);
		try {
			// Failures here follow the no-declared-exception rule: wrapped, never unwrapped.
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

}
