/*
 * Client-side UserService that does no user work itself. Apart from the service name and event
 * registration, each method packs its arguments into an Object array in declaration order and
 * sends them to the base executive as an ExecutiveCallBundle, together with the session token, the
 * user service name and a fixed method-name string. The ExecutiveReturnBundle's value is cast to
 * the declared return type, or unboxed for the two boolean methods. A TargetServiceException has
 * its cause rethrown when that cause matches a checked exception the method declares. Every other
 * failure is wrapped in InvocationException. Overloads share one method-name string and differ
 * only in the arguments they send.
 */
package com.evneren.eportal.user.impl;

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
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.PasswordPolicyException;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleAlreadyAssignedException;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserAlreadyExistsException;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;

import com.evneren.eportal.user.event.UserServiceEvent;


import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;

import com.evneren.event.IEventReceiver;

import java.util.Collection;
import java.util.List;

/**
 * Adapter of the UserService interface: each call goes to the executive as a call bundle carrying the
 * session token. Event receivers are added to the event service of this process, for the
 * events of this service.
 */
public class UserServiceAdapter extends BaseServiceAdapter implements UserService {
	/**
	 * Used by both addEventReceiver and removeEventReceiver, so a receiver is removed under the
	 * same filter it was added with. The filter is built from UserServiceEvent.class alone.
	 */
	private static final PortalEventFilter EVENT_FILTER = new PortalEventFilter(new Class[] { UserServiceEvent.class });

	/**
	 * The executive and the token go to BaseServiceAdapter. Every call below reads them back
	 * through getBaseService and getSessionToken instead of keeping its own copies.
	 */
	public UserServiceAdapter(Executive service, AuthenticationToken sessionToken) {
		super(service, sessionToken);
	}

	/**
	 * Placed in the service slot of every call bundle. Because the value comes from
	 * ServiceRegistry rather than a literal in this class, the executive receives whatever name
	 * the registry reports.
	 */
	public String getServiceName() {
		return ServiceRegistry.getUserServiceName();
	}

	/**
	 * Method-name string for the bundle, reused by the no-argument overload below. This variant
	 * sends the domain and the Boolean as two elements. A null Boolean is sent as is, because
	 * nothing here unboxes it.
	 */
	private final static String GETPASSWORDPOLICY_NAME = "getPasswordPolicy";
	public PasswordPolicy getPasswordPolicy(Domain p0, Boolean p1)
	{
		// The array order is the argument order the service sees for the named method. Swapping p0
		// and p1 would send the Boolean where the domain is expected.
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPASSWORDPOLICY_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The cast is unchecked. A PasswordPolicy or null passes, but any other type raises
			// ClassCastException, which neither catch clause handles, so it reaches the caller
			// unwrapped.
			return (PasswordPolicy) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			// This method declares no checked exception, so whatever the target method threw is
			// wrapped whole, with the no-exception message, instead of being unwrapped.
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			// Java rejects a subtype caught after its supertype. If TargetServiceException extends
			// ExecutiveException, the catch above must stay first. Remaining executive failures
			// are wrapped with the message saying the executive should have caught them, and the
			// original exception is handed to the new one.
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETPASSWORDPOLICY_NAME = "setPasswordPolicy";
	/**
	 * A void call ignores the return bundle, so success means only that execute returned without
	 * throwing. The one-argument overload below sends the same name with no domain.
	 */
	public void setPasswordPolicy(Domain p0, PasswordPolicy p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPASSWORDPOLICY_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Sends an empty array. The only difference from the Domain overload that the service can see
	 * is the argument count under the same name.
	 */
	public PasswordPolicy getPasswordPolicy()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPASSWORDPOLICY_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PasswordPolicy) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * The policy is the sole element. A null policy still travels as a one-element array, not as
	 * an empty one.
	 */
	public void setPasswordPolicy(PasswordPolicy p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPASSWORDPOLICY_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CLEARPASSWORDPOLICY_NAME = "clearPasswordPolicy";
	/**
	 * No domain and no policy are sent, so the call carries just the name and an empty array.
	 */
	public void clearPasswordPolicy()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEARPASSWORDPOLICY_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETLDAPROLEINFO_NAME = "getLDAPRoleInfo";
	/**
	 * Under the same name, this String overload yields a raw List and the Role overload below
	 * yields one LDAPRoleInfo. A bare null argument would not compile, because String and Role are
	 * unrelated types and neither overload is more specific.
	 */
	public List getLDAPRoleInfo(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLDAPROLEINFO_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (List) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Of the two lookups, only this one unwraps the target's failure. A RoleNotFoundException
	 * thrown by the service reaches the caller as that same object, and any other cause is
	 * wrapped.
	 */
	public LDAPRoleInfo getLDAPRoleInfo(Role p0)
	    throws RoleNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLDAPROLEINFO_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (LDAPRoleInfo) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			// getPreviousException gives what the target method threw. The instanceof test is
			// false for null, so an exception with no recorded cause falls through to the wrapping
			// below.
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleNotFoundException) {
				// The cast changes only the static type. The caller gets the original object, with
				// the stack trace recorded where it was created rather than in this adapter.
				throw (RoleNotFoundException) targetException;
			}
			// Any cause that is not a RoleNotFoundException is wrapped with the runtime-exception
			// message, including unchecked exceptions and other checked ones. This keeps the
			// throws clause true.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETLDAPROLEINFO_NAME = "setLDAPRoleInfo";
	/**
	 * instanceof also matches subclasses, so a UserException of any subtype thrown by the service
	 * is rethrown as is, while other causes are wrapped.
	 */
	public void setLDAPRoleInfo(LDAPRoleInfo p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETLDAPROLEINFO_NAME, params);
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

	private final static String REMOVELDAPROLEINFO_NAME = "removeLDAPRoleInfo";
	/**
	 * Removal is keyed by the Role, whereas setLDAPRoleInfo sends the info object itself. The
	 * failure mapping is the same UserException pass-through.
	 */
	public void removeLDAPRoleInfo(Role p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVELDAPROLEINFO_NAME, params);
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

	private final static String GETLDAPDOMAININFO_NAME = "getLDAPDomainInfo";
	/**
	 * Mirrors the role pair: a String gives a raw List and a Domain gives one LDAPDomainInfo under
	 * the same name. Unlike getLDAPRoleInfo(Role), neither domain overload passes a checked cause
	 * through.
	 */
	public List getLDAPDomainInfo(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLDAPDOMAININFO_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (List) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Because this overload declares no checked exception, a failed domain lookup in the target
	 * reaches the caller only as InvocationException.
	 */
	public LDAPDomainInfo getLDAPDomainInfo(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLDAPDOMAININFO_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (LDAPDomainInfo) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETLDAPDOMAININFO_NAME = "setLDAPDomainInfo";
	/**
	 * The LDAPDomainInfo is the only element. Like setLDAPRoleInfo, it lets a UserException cause
	 * through and wraps everything else with the runtime-exception message.
	 */
	public void setLDAPDomainInfo(LDAPDomainInfo p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETLDAPDOMAININFO_NAME, params);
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

	private final static String REMOVELDAPDOMAININFO_NAME = "removeLDAPDomainInfo";
	/**
	 * Keyed by Domain, matching removeLDAPRoleInfo's use of the Role rather than the info object.
	 */
	public void removeLDAPDomainInfo(Domain p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVELDAPDOMAININFO_NAME, params);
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

	private final static String GETLDAPREPOSITORIES_NAME = "getLDAPRepositories";
	/**
	 * The List is returned exactly as the executive produced it. Its elements are not checked
	 * here, so a wrong element type shows up only when the caller casts one.
	 */
	public List getLDAPRepositories()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLDAPREPOSITORIES_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (List) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETLDAPREPOSITORY_NAME = "getLDAPRepository";
	/**
	 * Looked up by the String argument. A null result goes straight back, since casting null never
	 * fails.
	 */
	public LDAPRepository getLDAPRepository(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLDAPREPOSITORY_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (LDAPRepository) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETLDAPREPOSITORY_NAME = "setLDAPRepository";
	/**
	 * No checked exception is declared, so even a checked failure inside the target, such as a
	 * UserException, reaches the caller only as InvocationException.
	 */
	public void setLDAPRepository(LDAPRepository p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETLDAPREPOSITORY_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String REMOVELDAPREPOSITORY_NAME = "removeLDAPRepository";
	/**
	 * Removal takes a String key, whereas setLDAPRepository sends the whole LDAPRepository object.
	 */
	public void removeLDAPRepository(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVELDAPREPOSITORY_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String UPDATECREDENTIALS_NAME = "updateCredentials";
	/**
	 * Neither arguments nor a result. The empty array is still sent rather than null, as every
	 * forwarding method here does for zero arguments.
	 */
	public void updateCredentials()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), UPDATECREDENTIALS_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String ISREADONLYDOMAIN_NAME = "isReadOnlyDomain";
	/**
	 * The executive must return a Boolean here. A null result fails the unboxing with
	 * NullPointerException, and another type fails the cast. Neither error is caught by the
	 * clauses below.
	 */
	public boolean isReadOnlyDomain(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), ISREADONLYDOMAIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return ((Boolean) returnBundle.getReturnValue()).booleanValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETENCRYPTEDUSERAUTHENTICATION_NAME = "getEncryptedUserAuthentication";
	/**
	 * The result is cast to String. InvalidOperationException is the only cause passed through,
	 * and any other failure is wrapped.
	 */
	public String getEncryptedUserAuthentication(User p0)
	    throws InvalidOperationException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETENCRYPTEDUSERAUTHENTICATION_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (String) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof InvalidOperationException) {
				throw (InvalidOperationException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETENCRYPTEDUSERAUTHENTICATION_NAME = "setEncryptedUserAuthentication";
	/**
	 * The two instanceof tests run in order. The cast leaves the object unchanged, so the order
	 * does not alter what the caller receives even if one of these types extends the other.
	 */
	public void setEncryptedUserAuthentication(User p0, String p1)
	    throws InvalidOperationException, UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETENCRYPTEDUSERAUTHENTICATION_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof InvalidOperationException) {
				throw (InvalidOperationException) targetException;
			}
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETUSERAUTHENTICATION_NAME = "setUserAuthentication";
	/**
	 * The two-argument form lets both InvalidOperationException and PasswordPolicyException
	 * through from the target.
	 */
	public void setUserAuthentication(User p0, String p1)
	    throws InvalidOperationException, PasswordPolicyException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETUSERAUTHENTICATION_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof InvalidOperationException) {
				throw (InvalidOperationException) targetException;
			}
			if (targetException instanceof PasswordPolicyException) {
				throw (PasswordPolicyException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shares its name with the two-argument form but passes through only PasswordPolicyException.
	 * For example, an InvalidOperationException thrown by the target arrives here as
	 * InvocationException with the runtime-exception message.
	 */
	public void setUserAuthentication(User p0, String p1, String p2)
	    throws PasswordPolicyException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETUSERAUTHENTICATION_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof PasswordPolicyException) {
				throw (PasswordPolicyException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Sends the user together with its PasswordMetaInfo, the Serializable object holding failure
	 * counts, timestamps and the encrypted password history.
	 */
	private final static String SETPASSWORDMETAINFO_NAME = "setPasswordMetaInfo";
	public void setPasswordMetaInfo(User p0, PasswordMetaInfo p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETPASSWORDMETAINFO_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETPASSWORDMETAINFO_NAME = "getPasswordMetaInfo";
	/**
	 * In this adapter, setPasswordMetaInfo is the only method that sends a PasswordMetaInfo to the
	 * service. Changing the object returned here does not make a call by itself.
	 */
	public PasswordMetaInfo getPasswordMetaInfo(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPASSWORDMETAINFO_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PasswordMetaInfo) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SYNCHRONIZELDAPREPOSITORIESROLESONLY_NAME = "synchronizeLDAPRepositoriesRolesOnly";
	/**
	 * The Integer travels boxed, so null can be sent. The list is passed as one element, not
	 * expanded.
	 */
	public void synchronizeLDAPRepositoriesRolesOnly(List p0, Integer p1)
	    throws InvalidOperationException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SYNCHRONIZELDAPREPOSITORIESROLESONLY_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof InvalidOperationException) {
				throw (InvalidOperationException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SYNCHRONIZELDAPREPOSITORIES_NAME = "synchronizeLDAPRepositories";
	/**
	 * Same argument shape and InvalidOperationException pass-through as the roles-only form, but
	 * under its own method name, so the service tells the two apart by name alone.
	 */
	public void synchronizeLDAPRepositories(List p0, Integer p1)
	    throws InvalidOperationException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SYNCHRONIZELDAPREPOSITORIES_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof InvalidOperationException) {
				throw (InvalidOperationException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETALLROLES_NAME = "getAllRoles";
	/**
	 * Returns the raw List from the executive without copying or filtering it here.
	 */
	public List getAllRoles()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETALLROLES_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (List) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETCHILDROLES_NAME = "getChildRoles";
	/**
	 * The declared type is Collection, not List, so callers get no ordering through the type.
	 */
	public Collection getChildRoles(Role p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCHILDROLES_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String REMOVEDOMAINFROMROLE_NAME = "removeDomainFromRole";
	/**
	 * The domain comes first and the role second, the same order that assignDomainToRole uses.
	 */
	public void removeDomainFromRole(Domain p0, Role p1)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEDOMAINFROMROLE_NAME, params);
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

	private final static String REMOVEUSERFROMROLE_NAME = "removeUserFromRole";
	/**
	 * The user comes first and the role second. A UserException cause passes through, and other
	 * causes are wrapped.
	 */
	public void removeUserFromRole(User p0, Role p1)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEUSERFROMROLE_NAME, params);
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

	private final static String ASSIGNDOMAINTOROLE_NAME = "assignDomainToRole";
	/**
	 * RoleAlreadyAssignedException is tested before UserException. Either way the caller gets the
	 * target's original exception object.
	 */
	public void assignDomainToRole(Domain p0, Role p1)
	    throws RoleAlreadyAssignedException, UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), ASSIGNDOMAINTOROLE_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleAlreadyAssignedException) {
				throw (RoleAlreadyAssignedException) targetException;
			}
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String ASSIGNUSERTOROLE_NAME = "assignUserToRole";
	/**
	 * The same two-step pass-through as assignDomainToRole, with a user in place of the domain.
	 */
	public void assignUserToRole(User p0, Role p1)
	    throws RoleAlreadyAssignedException, UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), ASSIGNUSERTOROLE_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof RoleAlreadyAssignedException) {
				throw (RoleAlreadyAssignedException) targetException;
			}
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETROLE_NAME = "getRole";
	/**
	 * Three getRole overloads share this one name: by parent and String, by String[] and by Long.
	 * Only the argument shape tells the service which lookup is meant.
	 */
	public Role getRole(Role p0, String p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Role) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	public Role getRole(String[] p0)
	{
		// The String[] becomes a single element of params, not spread into it, so the service
		// receives one array argument.
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Role) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * The Long id is sent boxed. A null id is sent as a one-element array holding null.
	 */
	public Role getRole(Long p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Role) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String RENAMEROLE_NAME = "renameRole";
	/**
	 * The role to rename comes first and the String second. The cast to Role is unchecked, like
	 * the other lookups.
	 */
	public Role renameRole(Role p0, String p1)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), RENAMEROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Role) returnBundle.getReturnValue();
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

	private final static String REMOVEROLE_NAME = "removeRole";
	/**
	 * A UserException from the target is rethrown unchanged, and any other cause becomes
	 * InvocationException.
	 */
	public void removeRole(Role p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEROLE_NAME, params);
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

	private final static String CREATEROLE_NAME = "createRole";
	/**
	 * As with getRole(String[]), the array travels as one element under the name shared with the
	 * Role-and-String form below.
	 */
	public Role createRole(String[] p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATEROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Role) returnBundle.getReturnValue();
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
	 * The parent Role and the String are sent in that order. A UserException cause is passed
	 * through.
	 */
	public Role createRole(Role p0, String p1)
	    throws UserException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATEROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Role) returnBundle.getReturnValue();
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

	private final static String GETROLESASSIGNEDDIRECTLYTODOMAIN_NAME = "getRolesAssignedDirectlyToDomain";
	/**
	 * Uses a different method name from getRolesAssignedToDomain below, so the service
	 * distinguishes the two by name, not by arguments.
	 */
	public Collection getRolesAssignedDirectlyToDomain(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETROLESASSIGNEDDIRECTLYTODOMAIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETROLESASSIGNEDTODOMAIN_NAME = "getRolesAssignedToDomain";
	/**
	 * Same single Domain argument as the direct form above. Only the method-name string differs.
	 */
	public Collection getRolesAssignedToDomain(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETROLESASSIGNEDTODOMAIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETROLESASSIGNEDDIRECTLYTOUSER_NAME = "getRolesAssignedDirectlyToUser";
	/**
	 * The user-side counterpart of getRolesAssignedDirectlyToDomain, sending one User.
	 */
	public Collection getRolesAssignedDirectlyToUser(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETROLESASSIGNEDDIRECTLYTOUSER_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETROLESASSIGNEDTOUSER_NAME = "getRolesAssignedToUser";
	/**
	 * Shares its argument with the direct form. The method-name string alone selects the other
	 * query.
	 */
	public Collection getRolesAssignedToUser(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETROLESASSIGNEDTOUSER_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETROLESUSERMAYACTIVATE_NAME = "getRolesUserMayActivate";
	/**
	 * One User goes out and a Collection comes back, unchecked, like the other role queries.
	 */
	public Collection getRolesUserMayActivate(User p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETROLESUSERMAYACTIVATE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETDOMAINSASSIGNEDDIRECTLYTOROLE_NAME = "getDomainsAssignedDirectlyToRole";
	/**
	 * The domain queries take a Role and mirror the role queries that take a Domain.
	 */
	public Collection getDomainsAssignedDirectlyToRole(Role p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETDOMAINSASSIGNEDDIRECTLYTOROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETDOMAINSASSIGNEDTOROLE_NAME = "getDomainsAssignedToRole";
	/**
	 * Same argument as the direct form. Only the name differs.
	 */
	public Collection getDomainsAssignedToRole(Role p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETDOMAINSASSIGNEDTOROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETUSERSINDOMAINASSIGNEDDIRECTLYTOROLE_NAME = "getUsersInDomainAssignedDirectlyToRole";
	/**
	 * The role comes first and the domain second, the reverse of the argument order in
	 * removeDomainFromRole.
	 */
	public Collection getUsersInDomainAssignedDirectlyToRole(Role p0, Domain p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETUSERSINDOMAINASSIGNEDDIRECTLYTOROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETUSERSASSIGNEDDIRECTLYTOROLE_NAME = "getUsersAssignedDirectlyToRole";
	/**
	 * Sends the role alone, without the domain filter of the method above.
	 */
	public Collection getUsersAssignedDirectlyToRole(Role p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETUSERSASSIGNEDDIRECTLYTOROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETUSERSASSIGNEDTOROLE_NAME = "getUsersAssignedToRole";
	/**
	 * Same Role argument as the direct form, under its own method name.
	 */
	public Collection getUsersAssignedToRole(Role p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETUSERSASSIGNEDTOROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String ISUSERASSIGNEDTOROLE_NAME = "isUserAssignedToRole";
	/**
	 * Unboxed like isReadOnlyDomain, so a null or non-Boolean result escapes as an unchecked error
	 * rather than as InvocationException.
	 */
	public boolean isUserAssignedToRole(User p0, Role p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), ISUSERASSIGNEDTOROLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return ((Boolean) returnBundle.getReturnValue()).booleanValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETUSER_NAME = "getUser";
	/**
	 * The domain and the String are sent in that order. A null result passes straight to the
	 * caller.
	 */
	public User getUser(Domain p0, String p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETUSER_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (User) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String REMOVEUSER_NAME = "removeUser";
	/**
	 * A UserException cause is rethrown unchanged, and every other failure is wrapped.
	 */
	public void removeUser(User p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEUSER_NAME, params);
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

	private final static String CREATEUSER_NAME = "createUser";
	/**
	 * The four-argument form adds an Actor as the last element. Its three instanceof tests give
	 * the caller the target's original exception whichever one matches first.
	 */
	public User createUser(Domain p0, String p1, String p2, Actor p3)
	    throws UserAlreadyExistsException, UserException, InvalidOperationException
	{
		Object[] params = new Object[] {p0, p1, p2, p3};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATEUSER_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (User) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserAlreadyExistsException) {
				throw (UserAlreadyExistsException) targetException;
			}
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			if (targetException instanceof InvalidOperationException) {
				throw (InvalidOperationException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shares the name with the Actor form. The service sees three elements instead of four, and
	 * the exception mapping is the same.
	 */
	public User createUser(Domain p0, String p1, String p2)
	    throws UserAlreadyExistsException, UserException, InvalidOperationException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATEUSER_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (User) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UserAlreadyExistsException) {
				throw (UserAlreadyExistsException) targetException;
			}
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			if (targetException instanceof InvalidOperationException) {
				throw (InvalidOperationException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETUSERSINDOMAIN_NAME = "getUsersInDomain";
	/**
	 * One Domain is sent, and the raw Collection is returned unchecked.
	 */
	public Collection getUsersInDomain(Domain p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETUSERSINDOMAIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETALLUSERS_NAME = "getAllUsers";
	/**
	 * No arguments. The result is cast to Collection.
	 */
	public Collection getAllUsers()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETALLUSERS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETDOMAINS_NAME = "getDomains";
	/**
	 * An empty array is sent under its own name, and the Collection comes back as is.
	 */
	public Collection getDomains()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETDOMAINS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETDOMAIN_NAME = "getDomain";
	/**
	 * The String is the only element, and the result is cast to Domain.
	 */
	public Domain getDomain(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETDOMAIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Domain) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String REMOVEDOMAIN_NAME = "removeDomain";
	/**
	 * A UserException cause is rethrown unchanged, and other causes are wrapped.
	 */
	public void removeDomain(Domain p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REMOVEDOMAIN_NAME, params);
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

	private final static String CREATEDOMAIN_NAME = "createDomain";
	/**
	 * The String is sent and a Domain comes back. A UserException thrown by the target reaches the
	 * caller unchanged.
	 */
	public Domain createDomain(String p0)
	    throws UserException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATEDOMAIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Domain) returnBundle.getReturnValue();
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
	 * Only a PortalEventReceiver is accepted, because the event service is given that type. Any
	 * other receiver gets a RuntimeException naming it, and so does null, since instanceof is
	 * false for null.
	 */
	public void addEventReceiver(IEventReceiver p0) {
		if (p0 instanceof PortalEventReceiver)
			getEventService().addReceiver(getSessionToken(), (PortalEventReceiver) p0, EVENT_FILTER);
		else
			throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + p0);
	}

	/**
	 * Uses the same EVENT_FILTER as addEventReceiver, so the removal pairs with the registration
	 * made there. A wrong type or null fails the same way.
	 */
	public void removeEventReceiver(IEventReceiver p0) {
		if (p0 instanceof PortalEventReceiver)
			getEventService().removeReceiver(getSessionToken(), (PortalEventReceiver) p0, EVENT_FILTER);
		else
			throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + p0);
	}

}
