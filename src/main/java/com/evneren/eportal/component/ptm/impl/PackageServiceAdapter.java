package com.evneren.eportal.component.ptm.impl;

import com.evneren.eportal.component.ptm.HomeFolderException;
import com.evneren.eportal.component.ptm.PIMTargetUsage;
import com.evneren.eportal.component.ptm.PWTPackage;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.component.ptm.PackageAlreadyExistsException;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.ptm.TargetAlreadyExistsException;
import com.evneren.eportal.component.ptm.TargetNotFoundException;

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

import java.util.Collection;

/**
 * Adapter of the PackageService interface (as AdapterGenerator writes them): each call goes to the
 * executive as a call bundle carrying the session token.
 */
public class PackageServiceAdapter extends BaseServiceAdapter implements PackageService {
	/**
	 * The base adapter receives the executive and the token. The calls below reach them again
	 * through getBaseService and getSessionToken.
	 */
	public PackageServiceAdapter(Executive service, AuthenticationToken sessionToken) {
		super(service, sessionToken);
	}

	/**
	 * Returns the same registry name as PackageServiceImpl.getServiceName, so every bundle is
	 * addressed to that service.
	 */
	public String getServiceName() {
		return ServiceRegistry.getPackageServiceName();
	}

	/**
	 * Each *_NAME constant is the method name carried in the bundle, spelled exactly as the
	 * PackageService method. Renaming a method on one side without the other breaks the call.
	 */
	private final static String GETTARGETUSAGE_NAME = "getTargetUsage";
	public PIMTargetUsage getTargetUsage()
	{
		// No arguments, so the bundle carries an empty array rather than null.
		Object[] params = new Object[] {};
		// Fresh bundle per call; nothing is cached between invocations.
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETTARGETUSAGE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The executive's return value must be a PIMTargetUsage, or this cast throws
			// ClassCastException.
			return (PIMTargetUsage) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shared by both deleteTarget overloads. The executive receives the same name for them, and
	 * only the length of the params array differs, 1 or 2.
	 */
	private final static String DELETETARGET_NAME = "deleteTarget";
	public void deleteTarget(String p0)
	    throws TargetNotFoundException, PackageNotFoundException
	{
		// One argument: the fully qualified "package.target" name, which the server side splits.
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), DELETETARGET_NAME, params);
		try {
			// A void method, so the return bundle is ignored.
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			// The exception the target method actually threw travels as the previous exception of
			// the TargetServiceException.
			Throwable targetException = e.getPreviousException();
			// Declared checked exceptions are rethrown as the same object, so callers catch the
			// same types as when calling the service directly.
			if (targetException instanceof TargetNotFoundException) {
				throw (TargetNotFoundException) targetException;
			}
			if (targetException instanceof PackageNotFoundException) {
				throw (PackageNotFoundException) targetException;
			}
			// Anything not declared, such as a runtime exception on the server side, is wrapped
			// with METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE; e keeps the cause.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Two-argument form: package name and target name, sent in that order.
	 */
	public void deleteTarget(String p0, String p1)
	    throws TargetNotFoundException, PackageNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), DELETETARGET_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof TargetNotFoundException) {
				throw (TargetNotFoundException) targetException;
			}
			if (targetException instanceof PackageNotFoundException) {
				throw (PackageNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String UPDATETARGET_NAME = "updateTarget";
	/**
	 * Only TargetNotFoundException is declared here, so a PackageNotFoundException from the target
	 * would be wrapped in InvocationException.
	 */
	public void updateTarget(PWTTarget p0)
	    throws TargetNotFoundException
	{
		// The PWTTarget object itself is the argument; the server side casts it to PWTTargetImpl.
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), UPDATETARGET_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof TargetNotFoundException) {
				throw (TargetNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Shared by both createTarget overloads; the 8-element array includes the activation flag and
	 * the 7-element one omits it.
	 */
	private final static String CREATETARGET_NAME = "createTarget";
	public PWTTarget createTarget(String p0, String p1, String p2, String p3, Integer p4, String p5, PortalValueHolder p6, Boolean p7)
	    throws TargetAlreadyExistsException, PackageNotFoundException, HomeFolderException
	{
		// Order must match the server signature: packageName, targetName, protocol, hostname,
		// port, basePath, metaInfo, activated. For example, p4 = null reaches the server as a null
		// port, and p7 = null leaves the activation flag unset.
		Object[] params = new Object[] {p0, p1, p2, p3, p4, p5, p6, p7};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATETARGET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTTarget) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			// The three checks follow the throws clause; each declared type is passed through
			// unchanged.
			if (targetException instanceof TargetAlreadyExistsException) {
				throw (TargetAlreadyExistsException) targetException;
			}
			if (targetException instanceof PackageNotFoundException) {
				throw (PackageNotFoundException) targetException;
			}
			if (targetException instanceof HomeFolderException) {
				throw (HomeFolderException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Seven-argument form. The bundle carries no activation flag, and the server-side overload
	 * fills in null.
	 */
	public PWTTarget createTarget(String p0, String p1, String p2, String p3, Integer p4, String p5, PortalValueHolder p6)
	    throws TargetAlreadyExistsException, PackageNotFoundException, HomeFolderException
	{
		// Same order as above without the final Boolean.
		Object[] params = new Object[] {p0, p1, p2, p3, p4, p5, p6};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATETARGET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTTarget) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof TargetAlreadyExistsException) {
				throw (TargetAlreadyExistsException) targetException;
			}
			if (targetException instanceof PackageNotFoundException) {
				throw (PackageNotFoundException) targetException;
			}
			if (targetException instanceof HomeFolderException) {
				throw (HomeFolderException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String GETTARGETS_NAME = "getTargets";
	/**
	 * No-argument form returns targets across all packages.
	 */
	public Collection getTargets()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETTARGETS_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// A raw Collection; its elements are whatever the server put in, PWTTarget objects for
			// PackageServiceImpl.
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Targets of one named package; an unknown package surfaces as PackageNotFoundException.
	 */
	public Collection getTargets(String p0)
	    throws PackageNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETTARGETS_NAME, params);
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

	private final static String GETTARGET_NAME = "getTarget";
	/**
	 * Takes "package.target" as one string; the split at the last dot happens on the server side,
	 * not here.
	 */
	public PWTTarget getTarget(String p0)
	    throws TargetNotFoundException, PackageNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETTARGET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTTarget) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof TargetNotFoundException) {
				throw (TargetNotFoundException) targetException;
			}
			if (targetException instanceof PackageNotFoundException) {
				throw (PackageNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Package name and target name as separate arguments.
	 */
	public PWTTarget getTarget(String p0, String p1)
	    throws TargetNotFoundException, PackageNotFoundException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETTARGET_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTTarget) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof TargetNotFoundException) {
				throw (TargetNotFoundException) targetException;
			}
			if (targetException instanceof PackageNotFoundException) {
				throw (PackageNotFoundException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String DELETEPACKAGE_NAME = "deletePackage";
	/**
	 * Server-side deletion also removes the package's targets and home folder; here it is one
	 * call.
	 */
	public void deletePackage(String p0)
	    throws PackageNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), DELETEPACKAGE_NAME, params);
		try {
			getBaseService().execute(callBundle);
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

	private final static String GETPACKAGES_NAME = "getPackages";
	/**
	 * Declares no checked exceptions, so target failures use METHOD_THROWS_NO_EXCEPTION_MESSAGE.
	 */
	public Collection getPackages()
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPACKAGES_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CREATEPACKAGE_NAME = "createPackage";
	/**
	 * Arguments: packageName, label, description, metaInfo, in that order.
	 */
	public PWTPackage createPackage(String p0, String p1, String p2, PortalValueHolder p3)
	    throws PackageAlreadyExistsException, HomeFolderException
	{
		Object[] params = new Object[] {p0, p1, p2, p3};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATEPACKAGE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTPackage) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			// A HomeFolderException means the server could not make the package's directory
			// folder.
			if (targetException instanceof PackageAlreadyExistsException) {
				throw (PackageAlreadyExistsException) targetException;
			}
			if (targetException instanceof HomeFolderException) {
				throw (HomeFolderException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String UPDATEPACKAGE_NAME = "updatePackage";
	/**
	 * The package object is sent as is; the server side casts it to PWTPackageImpl.
	 */
	public void updatePackage(PWTPackage p0)
	    throws PackageNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), UPDATEPACKAGE_NAME, params);
		try {
			getBaseService().execute(callBundle);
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

	private final static String GETPACKAGE_NAME = "getPackage";
	/**
	 * Single lookup by package name; the result is cast to PWTPackage.
	 */
	public PWTPackage getPackage(String p0)
	    throws PackageNotFoundException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETPACKAGE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (PWTPackage) returnBundle.getReturnValue();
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

}
