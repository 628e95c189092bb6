/*
 * Exposes the component manager's operations to a caller holding a session token by turning each
 * Java call into a named request on an Executive and turning the reply back into a typed result or
 * exception. Every public method follows one path. It packs its arguments into an Object array in
 * declaration order and builds an ExecutiveCallBundle from this adapter, the session token, the
 * component service name and a string constant naming the operation. It then hands the bundle to
 * the base service's execute and casts the value in the returned bundle. The only state is what
 * the constructor passes to BaseServiceAdapter, so the methods keep nothing of their own and need
 * no particular call order. Failures arrive as a TargetServiceException, whose wrapped exception
 * is rethrown when it matches a declared type, or as an ExecutiveException, which becomes an
 * unchecked InvocationException.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTClassNotFoundException;
import com.evneren.eportal.component.PWTClassStorageException;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentAlreadyExistsException;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.StyleReference;

import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMReference;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.OCMInheritanceCache;

import com.evneren.eportal.component.ptm.PackageNotFoundException;

import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;

import com.evneren.eportal.directory.SDSSecurityException;

import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.InvocationException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.TargetServiceException;

import com.evneren.eportal.executive.impl.BaseServiceAdapter;

import com.evneren.eportal.session.AuthenticationToken;

import com.evneren.eportal.user.UserException;

import java.util.Collection;

/**
 * Adapter of the PWTComponentManager interface (as AdapterGenerator writes them): each call goes to the
 * executive as a call bundle carrying the session token.
 */
public class PWTComponentManagerAdapter extends BaseServiceAdapter implements PWTComponentManager {
	/**
	 * Both arguments go straight to BaseServiceAdapter; every method below reads them back through
	 * getBaseService and getSessionToken when it builds a bundle, and nothing here checks them for
	 * null.
	 */
	public PWTComponentManagerAdapter(Executive service, AuthenticationToken sessionToken) {
		super(service, sessionToken);
	}

	/**
	 * Every call bundle takes its service name from here, so all requests from this adapter go to
	 * the component service that ServiceRegistry names; overriding this one method would redirect
	 * all of them at once.
	 */
	public String getServiceName() {
		return ServiceRegistry.getComponentServiceName();
	}

	/**
	 * Each *_NAME constant is the operation name put into the bundle. Apart from the argument
	 * array, it is all that identifies the operation, so renaming a Java method without its
	 * constant leaves the request unchanged. Overloads further down reuse one constant instead of
	 * having their own.
	 */
	private final static String GETOCMINHERITANCECACHE_NAME = "getOCMInheritanceCache";
	/**
	 * Takes no argument and declares no exception; whatever the service returns is cast to
	 * OCMInheritanceCache, and a null result comes back as null.
	 */
	public OCMInheritanceCache getOCMInheritanceCache()
	{
		// An empty array, not null, is sent for an operation without arguments, so every bundle
		// this class builds carries a parameter array.
		Object[] params = new Object[] {};
		// The adapter passes itself as the first constructor argument, so the bundle records which
		// adapter issued the request alongside the token and names.
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETOCMINHERITANCECACHE_NAME, params);
		try {
			// execute blocks until the executive hands back a return bundle or throws; the return
			// bundle holds the value the service method produced.
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The cast is the only type check on the result: a value of another class raises
			// ClassCastException in the caller's thread, while null passes through unchanged.
			return (OCMInheritanceCache) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String DELETECOMPONENT_NAME = "deleteComponent";
	/**
	 * The component object itself is the only argument; as a void operation it ignores the return
	 * bundle, and success means only that execute returned without throwing.
	 */
	public void deleteComponent(PWTComponent p0)
	    throws UnknownReferenceException, SDSSecurityException, Exception
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), DELETECOMPONENT_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			// getPreviousException is what the service method threw; the tests below hand it back
			// so callers can catch UnknownReferenceException or SDSSecurityException as if the
			// call were local.
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				// The cast only satisfies the compiler: the same object the service threw is
				// rethrown, so its class, message and stack trace reach the caller unchanged.
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			// With Exception declared, every Exception is rethrown here, runtime ones included.
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			// Reached when the wrapped throwable is null or not an Exception, for example an
			// Error; the whole TargetServiceException becomes the cause of the
			// InvocationException.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String DELETECOMPONENTCLASS_NAME = "deleteComponentClass";
	/**
	 * Takes the class object, not a reference to it, and declares nothing, so any failure inside
	 * the service surfaces only as an unchecked InvocationException.
	 */
	public void deleteComponentClass(IOCMClass p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), DELETECOMPONENTCLASS_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETCOMPONENTCLASS_NAME = "setComponentClass";
	/**
	 * Returns whatever IOCMClass the service method returned, cast here. Because Exception is
	 * declared, every Exception the service threw reaches the caller with its original type.
	 */
	public IOCMClass setComponentClass(IOCMClass p0)
	    throws Exception
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETCOMPONENTCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			// This single test covers every Exception subclass, so only a non-Exception throwable
			// or a null cause ends in the InvocationException below.
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETOCMOBJECTREFERENCES_NAME = "getOCMObjectReferences";
	/**
	 * Returns a raw Collection whose elements this method never inspects, so callers cast each
	 * element themselves; a null from the service is returned as null.
	 */
	public Collection getOCMObjectReferences()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETOCMOBJECTREFERENCES_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETOCMOBJECTREFERENCESOFOREXTENDINGCLASS_NAME = "getOCMObjectReferencesOfOrExtendingClass";
	/**
	 * The String is sent as given, null and empty included. Which references match it, and whether
	 * subclasses count, is decided entirely by the service.
	 */
	public Collection getOCMObjectReferencesOfOrExtendingClass(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETOCMOBJECTREFERENCESOFOREXTENDINGCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETOCMOBJECTREFERENCESBYCLASSNAME_NAME = "getOCMObjectReferencesByClassName";
	/**
	 * Same one-String request as the method above; only the operation constant tells the two
	 * apart, so mixing up the constants would silently swap their results.
	 */
	public Collection getOCMObjectReferencesByClassName(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETOCMOBJECTREFERENCESBYCLASSNAME_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETOCMCLASSREFERENCESDIRECTLYEXTENDINGCLASS_NAME = "getOCMClassReferencesDirectlyExtendingClass";
	/**
	 * The Boolean is boxed so it can sit in the Object array, and it may be null. Both declared
	 * checked types are unwrapped from the TargetServiceException.
	 */
	public Collection getOCMClassReferencesDirectlyExtendingClass(String p0, Boolean p1)
	    throws PackageNotFoundException, ClassNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETOCMCLASSREFERENCESDIRECTLYEXTENDINGCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			// Each branch rethrows the very object it tested, so if one of these two types
			// extended the other, the test order would change nothing the caller sees.
			if (targetException instanceof PackageNotFoundException) {
				throw (PackageNotFoundException) targetException;
			}
			if (targetException instanceof ClassNotFoundException) {
				throw (ClassNotFoundException) targetException;
			}
			// Exception is not declared, so a runtime exception thrown by the service ends up here
			// and is wrapped, not rethrown as in setComponentClass.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETROOTOCMCLASSREFERENCESINPACKAGE_NAME = "getRootOCMClassReferencesInPackage";
	/**
	 * Only PackageNotFoundException is restored. Any other failure in the service, checked or
	 * runtime, arrives as an InvocationException with the runtime-exception message.
	 */
	public Collection getRootOCMClassReferencesInPackage(String p0)
	    throws PackageNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETROOTOCMCLASSREFERENCESINPACKAGE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof PackageNotFoundException) {
				throw (PackageNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETOCMCLASSREFERENCES_NAME = "getOCMClassReferences";
	/**
	 * Argument-free listing with the same empty-array request as getOCMInheritanceCache; every
	 * service failure becomes InvocationException.
	 */
	public Collection getOCMClassReferences()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETOCMCLASSREFERENCES_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETOCMCLASSREFERENCESINPACKAGE_NAME = "getOCMClassReferencesInPackage";
	/**
	 * Same single String argument and the same exception mapping as
	 * getRootOCMClassReferencesInPackage; the operation constant is the only difference in the
	 * request.
	 */
	public Collection getOCMClassReferencesInPackage(String p0)
	    throws PackageNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETOCMCLASSREFERENCESINPACKAGE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof PackageNotFoundException) {
				throw (PackageNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETOCMCLASS_NAME = "getOCMClass";
	/**
	 * Looks a class up by OCMClassReference, while getOCMClassForName sends a String. Neither
	 * declares an exception, so a failed lookup that the service reports by throwing becomes
	 * InvocationException, and a null return comes back as null.
	 */
	public IOCMClass getOCMClass(OCMClassReference p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETOCMCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETOCMCLASSFORNAME_NAME = "getOCMClassForName";
	/**
	 * A null or empty name is forwarded unchanged; the result is cast to IOCMClass just as in
	 * getOCMClass.
	 */
	public IOCMClass getOCMClassForName(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETOCMCLASSFORNAME_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shared by the two overloads below, whose requests differ only in whether the single array
	 * element is an IOCMReference or a String.
	 */
	private final static String GETUSERDEFINEDCLASSESEXTENDINGCLASS_NAME = "getUserDefinedClassesExtendingClass";
	/**
	 * The array holds only the value, not the declared parameter type, so with a null argument
	 * this bundle is identical to the one the String overload sends for null.
	 */
	public Collection getUserDefinedClassesExtendingClass(IOCMReference p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETUSERDEFINEDCLASSESEXTENDINGCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Same operation name and a one-element array as the IOCMReference overload; the receiver can
	 * tell the two apart only by the runtime class of the element.
	 */
	public Collection getUserDefinedClassesExtendingClass(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETUSERDEFINEDCLASSESEXTENDINGCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shared by both extendUserDefinedClass overloads; each sends four elements, and they differ
	 * only in the runtime type of the second.
	 */
	private final static String EXTENDUSERDEFINEDCLASS_NAME = "extendUserDefinedClass";
	/**
	 * The four arguments travel by position in the array, so swapping two Strings at a call site
	 * still compiles and reaches the service unchanged. The second argument here is an
	 * OCMClassReference.
	 */
	public IOCMClass extendUserDefinedClass(String p0, OCMClassReference p1, String p2, String p3)
	{
		Object[] params = new Object[] {p0, p1, p2, p3};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDUSERDEFINEDCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Sends a String as second element where the overload above sends an OCMClassReference; with
	 * null in that position the two requests are identical.
	 */
	public IOCMClass extendUserDefinedClass(String p0, String p1, String p2, String p3)
	{
		Object[] params = new Object[] {p0, p1, p2, p3};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDUSERDEFINEDCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String EXTENDPAGECLASS_NAME = "extendPageClass";
	/**
	 * Three Strings, sent by position; the result is cast to IOCMClass. Any failure inside the
	 * service comes back as InvocationException because nothing is declared.
	 */
	public IOCMClass extendPageClass(String p0, String p1, String p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDPAGECLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String EXTENDCHANNELFRAMECLASS_NAME = "extendChannelFrameClass";
	/**
	 * Same three-String request shape and error handling as extendPageClass; only the operation
	 * constant differs.
	 */
	public IOCMClass extendChannelFrameClass(String p0, String p1, String p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDCHANNELFRAMECLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String EXTENDCHANNELCLASS_NAME = "extendChannelClass";
	/**
	 * Same shape as extendPageClass; an Error or runtime exception inside the service is wrapped
	 * in InvocationException, not rethrown.
	 */
	public IOCMClass extendChannelClass(String p0, String p1, String p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDCHANNELCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String EXTENDCRSCLASS_NAME = "extendCRSClass";
	/**
	 * Three positional Strings again. A null or empty value is passed on without any check here.
	 */
	public IOCMClass extendCRSClass(String p0, String p1, String p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDCRSCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String EXTENDAPPLETCLASS_NAME = "extendAppletClass";
	/**
	 * Identical in structure to the other extend*Class methods; the returned IOCMClass comes from
	 * the service, and null stays null.
	 */
	public IOCMClass extendAppletClass(String p0, String p1, String p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDAPPLETCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String EXTENDINTERNALHTTPCLASS_NAME = "extendInternalHTTPClass";
	/**
	 * Same request shape as extendPageClass under its own operation name; nothing in this adapter
	 * validates the three Strings.
	 */
	public IOCMClass extendInternalHTTPClass(String p0, String p1, String p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDINTERNALHTTPCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String EXTENDHTTPPROXYCLASS_NAME = "extendHTTPProxyClass";
	/**
	 * Three-String request like the other extend*Class methods; ExecutiveException and
	 * TargetServiceException both end as InvocationException.
	 */
	public IOCMClass extendHTTPProxyClass(String p0, String p1, String p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDHTTPPROXYCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String EXTENDHTTPCLASS_NAME = "extendHTTPClass";
	/**
	 * Last of the three-String extend methods. As with the others, the constant alone decides
	 * which service operation is asked for.
	 */
	public IOCMClass extendHTTPClass(String p0, String p1, String p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), EXTENDHTTPCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String STORECLASS_NAME = "storeClass";
	/**
	 * Sends the local class definition and a Boolean flag, which may be null. Only
	 * PWTClassStorageException is restored from a service failure; everything else becomes
	 * InvocationException.
	 */
	public IOCMClass storeClass(LocalClassDefinition p0, Boolean p1)
	    throws PWTClassStorageException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), STORECLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (IOCMClass) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof PWTClassStorageException) {
				throw (PWTClassStorageException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETLOOKANDFEEL_NAME = "setLookAndFeel";
	/**
	 * Void update of a look and feel object. The service's exception is rethrown unchanged if it
	 * is an UnknownReferenceException, an SDSSecurityException or any other Exception.
	 */
	public void setLookAndFeel(PWTLookAndFeel p0)
	    throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETLOOKANDFEEL_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			// Because the Exception test follows the two narrower ones and each rethrows the same
			// object, the caller receives exactly the exception the service raised.
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CREATELOOKANDFEEL_NAME = "createLookAndFeel";
	/**
	 * Adds a Boolean sent as the second array element, null allowed, and otherwise maps failures
	 * exactly like setLookAndFeel.
	 */
	public void createLookAndFeel(PWTLookAndFeel p0, Boolean p1)
	    throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATELOOKANDFEEL_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String DELETELOOKANDFEEL_NAME = "deleteLookAndFeel";
	/**
	 * Sends the whole PWTLookAndFeel object rather than a name or reference; the failure mapping
	 * matches setLookAndFeel.
	 */
	public void deleteLookAndFeel(PWTLookAndFeel p0)
	    throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), DELETELOOKANDFEEL_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETLOOKANDFEEL_NAME = "getLookAndFeel";
	/**
	 * Fetches by String. Exception is not declared, so a runtime exception in the service is
	 * wrapped in InvocationException instead of reaching the caller as itself.
	 */
	public PWTLookAndFeel getLookAndFeel(String p0)
	    throws UnknownReferenceException, SDSSecurityException, UnsupportedTypeException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLOOKANDFEEL_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTLookAndFeel) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			// The three declared checked types are each rethrown as the same object; any other
			// cause falls through to the wrapping below.
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETPREFERREDLOOKANDFEEL_NAME = "getPreferredLookAndFeel";
	/**
	 * No argument is sent, so besides this adapter, the session token in the bundle is the only
	 * caller-specific data the request carries. UserException joins the three types unwrapped by
	 * getLookAndFeel.
	 */
	public PWTLookAndFeel getPreferredLookAndFeel()
	    throws UnknownReferenceException, SDSSecurityException, UnsupportedTypeException, UserException
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPREFERREDLOOKANDFEEL_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTLookAndFeel) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			if (targetException instanceof UserException) {
				throw (UserException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETDEFAULTDIRECTORY_NAME = "getDefaultDirectory";
	/**
	 * The result is cast to String, and null passes through; every service failure becomes
	 * InvocationException.
	 */
	public String getDefaultDirectory()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETDEFAULTDIRECTORY_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (String) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETSTYLES_NAME = "getStyles";
	/**
	 * Argument-free listing; the raw Collection is returned exactly as the executive hands it
	 * back.
	 */
	public Collection getStyles()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETSTYLES_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETLOOKANDFEELS_NAME = "getLookAndFeels";
	/**
	 * Same empty-array request as getStyles under a different operation name; callers cast the
	 * elements.
	 */
	public Collection getLookAndFeels()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETLOOKANDFEELS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * One constant serves the four getViews overloads below, so the receiver sees only this name
	 * plus an argument array of length 0, 1 or 2.
	 */
	private final static String GETVIEWS_NAME = "getViews";
	/**
	 * The zero-argument form, sent as an empty array, which is what separates it from the other
	 * three overloads in the bundle.
	 */
	public Collection getViews()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVIEWS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Sends a one-element array with an Integer; the String overload below also sends one element,
	 * so with null they produce identical requests.
	 */
	public Collection getViews(Integer p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVIEWS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * One String element under the same name as the Integer overload; the receiver tells them
	 * apart only by the element's runtime class.
	 */
	public Collection getViews(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVIEWS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Two elements in the order String then Integer, that is getViews(String) plus a trailing
	 * Integer; either may be null.
	 */
	public Collection getViews(String p0, Integer p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETVIEWS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shared by the four getChannels overloads, which mirror the getViews ones in argument count
	 * and order.
	 */
	private final static String GETCHANNELS_NAME = "getChannels";
	/**
	 * An empty array distinguishes this request from the other getChannels forms.
	 */
	public Collection getChannels()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCHANNELS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * A one-element Integer array; a null Integer gives the same bundle as getChannels(String)
	 * with null.
	 */
	public Collection getChannels(Integer p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCHANNELS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * A one-element String array under the shared getChannels name.
	 */
	public Collection getChannels(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCHANNELS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * String first, Integer second; the array's length of two separates this form from the
	 * single-argument ones.
	 */
	public Collection getChannels(String p0, Integer p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCHANNELS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shared by four overloads that send a java.lang.Class followed by zero, one or two extra
	 * values.
	 */
	private final static String GETCOMPONENTSBYCLASS_NAME = "getComponentsByClass";
	/**
	 * The Class object itself is placed in the array, not its name, so the executive must be able
	 * to carry Class values.
	 */
	public Collection getComponentsByClass(Class p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCOMPONENTSBYCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Class then Integer; with a null Integer this matches the Class-and-String overload's request
	 * exactly.
	 */
	public Collection getComponentsByClass(Class p0, Integer p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCOMPONENTSBYCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Class then String, a two-element array like the Integer form above; the runtime class of the
	 * second element tells them apart.
	 */
	public Collection getComponentsByClass(Class p0, String p1)
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCOMPONENTSBYCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Three elements in the order Class, String, Integer, the only getComponentsByClass form with
	 * three.
	 */
	public Collection getComponentsByClass(Class p0, String p1, Integer p2)
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCOMPONENTSBYCLASS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETCOMPONENTSBYCHANNELCLASSNAME_NAME = "getComponentsByChannelClassName";
	/**
	 * Sends a class name as a String; whether it must be fully qualified is up to the service, as
	 * nothing here checks it.
	 */
	public Collection getComponentsByChannelClassName(String p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCOMPONENTSBYCHANNELCLASSNAME_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETSTYLE_NAME = "setStyle";
	/**
	 * Returns the PWTStyle the service sends back, cast here. Nothing is declared, so any failure
	 * in the service is unchecked InvocationException.
	 */
	public PWTStyle setStyle(PWTStyle p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETSTYLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTStyle) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CREATESTYLE_NAME = "createStyle";
	/**
	 * Sends the style and a Boolean flag. With Exception declared, any Exception from the service
	 * is rethrown as is; only non-Exception throwables and a null cause are wrapped.
	 */
	public PWTStyle createStyle(PWTStyle p0, Boolean p1)
	    throws Exception
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATESTYLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTStyle) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String DELETESTYLE_NAME = "deleteStyle";
	/**
	 * Deletes by StyleReference, unlike deleteLookAndFeel, which sends the whole object; the void
	 * result means the return bundle is ignored.
	 */
	public void deleteStyle(StyleReference p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), DELETESTYLE_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETSTYLE_NAME = "getStyle";
	/**
	 * Fetch by StyleReference; a null result is returned as null, and failures become
	 * InvocationException.
	 */
	public PWTStyle getStyle(StyleReference p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETSTYLE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTStyle) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETLAYOUT_NAME = "setLayout";
	/**
	 * Void operation declaring Exception, so the service's own exception, whatever its class,
	 * reaches the caller unchanged when it is an Exception.
	 */
	public void setLayout(PWTContainer p0)
	    throws Exception
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETLAYOUT_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String REVERTTOBASELAYOUT_NAME = "revertToBaseLayout";
	/**
	 * Takes the same PWTContainer type as setLayout but declares nothing, so its failures are
	 * always wrapped in InvocationException, never rethrown.
	 */
	public void revertToBaseLayout(PWTContainer p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), REVERTTOBASELAYOUT_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETCONTAINERFORCEDEFAULTLAYOUT_NAME = "setContainerForceDefaultLayout";
	/**
	 * Void container update; UnknownReferenceException, SDSSecurityException and then any
	 * Exception are rethrown in that order of tests.
	 */
	public void setContainerForceDefaultLayout(PWTContainer p0)
	    throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETCONTAINERFORCEDEFAULTLAYOUT_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETCONTAINER_NAME = "setContainer";
	/**
	 * Same argument type and failure mapping as setContainerForceDefaultLayout; only the operation
	 * name differs in the request.
	 */
	public void setContainer(PWTContainer p0)
	    throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETCONTAINER_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETCOMPONENTWITHOUTACTORSCOPING_NAME = "setComponentWithoutActorScoping";
	/**
	 * Same failure mapping as setComponent below; the two requests differ only in their operation
	 * constant, since both send one PWTComponent.
	 */
	public void setComponentWithoutActorScoping(PWTComponent p0)
	    throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETCOMPONENTWITHOUTACTORSCOPING_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETCOMPONENT_NAME = "setComponent";
	/**
	 * Void save of a component. An Exception from the service comes back as the same object, and
	 * anything else is wrapped.
	 */
	public void setComponent(PWTComponent p0)
	    throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETCOMPONENT_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SAVECOMPONENTAS_NAME = "saveComponentAs";
	/**
	 * Sends the component and the target ComponentReference in that order.
	 * PWTComponentAlreadyExistsException is among the types tested, yet every Exception is
	 * rethrown unchanged anyway.
	 */
	public void saveComponentAs(PWTComponent p0, ComponentReference p1)
	    throws UnknownReferenceException, SDSSecurityException, PWTComponentAlreadyExistsException, Exception, UnsupportedTypeException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SAVECOMPONENTAS_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof PWTComponentAlreadyExistsException) {
				throw (PWTComponentAlreadyExistsException) targetException;
			}
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CREATECOMPONENT_NAME = "createComponent";
	/**
	 * The Boolean goes second and may be null. As in saveComponentAs, any Exception the service
	 * throws is rethrown as the same object.
	 */
	public void createComponent(PWTComponent p0, Boolean p1)
	    throws UnknownReferenceException, SDSSecurityException, PWTComponentAlreadyExistsException, Exception
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATECOMPONENT_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			if (targetException instanceof PWTComponentAlreadyExistsException) {
				throw (PWTComponentAlreadyExistsException) targetException;
			}
			if (targetException instanceof Exception) {
				throw (Exception) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shared by the two getComponentWithoutActorScoping overloads; the array length, two or one,
	 * is what separates their requests.
	 */
	private final static String GETCOMPONENTWITHOUTACTORSCOPING_NAME = "getComponentWithoutActorScoping";
	/**
	 * The Integer is boxed and may be null. Only the two declared checked types are restored, so a
	 * runtime failure in the service becomes InvocationException.
	 */
	public PWTComponent getComponentWithoutActorScoping(ComponentReference p0, Integer p1)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCOMPONENTWITHOUTACTORSCOPING_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTComponent) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETCOMPONENT_NAME = "getComponent";
	/**
	 * Reference plus Integer, like getComponentWithoutActorScoping with two arguments, under a
	 * different operation name.
	 */
	public PWTComponent getComponent(ComponentReference p0, Integer p1)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCOMPONENT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTComponent) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * The one-element form of getComponentWithoutActorScoping, sent under the same constant as the
	 * two-argument form above.
	 */
	public PWTComponent getComponentWithoutActorScoping(ComponentReference p0)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCOMPONENTWITHOUTACTORSCOPING_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTComponent) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * The one-element form of getComponent. The result is cast to PWTComponent, null passing
	 * through, and failures are mapped as in the two-argument overload.
	 */
	public PWTComponent getComponent(ComponentReference p0)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETCOMPONENT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTComponent) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String NEWCOMPONENT_NAME = "newComponent";
	/**
	 * Sends a reference and a String. PWTClassNotFoundException and
	 * PWTComponentAlreadyExistsException come back as themselves, and any other failure as
	 * InvocationException.
	 */
	public PWTComponent newComponent(ComponentReference p0, String p1)
	    throws PWTClassNotFoundException, PWTComponentAlreadyExistsException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), NEWCOMPONENT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTComponent) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof PWTClassNotFoundException) {
				throw (PWTClassNotFoundException) targetException;
			}
			if (targetException instanceof PWTComponentAlreadyExistsException) {
				throw (PWTComponentAlreadyExistsException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Same operation constant and two-element array as the ComponentReference overload; with null
	 * as the first argument the two requests are identical.
	 */
	public PWTComponent newComponent(String p0, String p1)
	    throws PWTClassNotFoundException, PWTComponentAlreadyExistsException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), NEWCOMPONENT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTComponent) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof PWTClassNotFoundException) {
				throw (PWTClassNotFoundException) targetException;
			}
			if (targetException instanceof PWTComponentAlreadyExistsException) {
				throw (PWTComponentAlreadyExistsException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

}
