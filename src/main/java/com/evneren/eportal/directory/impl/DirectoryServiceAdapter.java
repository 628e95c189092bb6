/*
 * Turns each DirectoryService call into a call through the Executive. The arguments go into an
 * Object array in declared order, and an ExecutiveCallBundle carries this adapter, the session
 * token, the directory service name, the method name and that array. The result is cast from the
 * executive's return bundle. When the target method throws, the exception comes back inside a
 * TargetServiceException; declared checked types are unwrapped and rethrown, and any other
 * TargetServiceException or ExecutiveException becomes an InvocationException. Every call reads
 * the token and executive from BaseServiceAdapter.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;

import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSNodeTest;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityException;

import com.evneren.eportal.directory.event.SDSNodesEvent;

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

import com.evneren.eportal.user.ActorExpression;

import com.evneren.event.IEventReceiver;

import java.util.Collection;
import java.util.List;

/**
 * Adapter of the DirectoryService interface: each call goes to the executive as a call bundle carrying the
 * session token. Event receivers are added to the event service of this process, for the
 * events of this service.
 */
public class DirectoryServiceAdapter extends BaseServiceAdapter implements DirectoryService {
	/**
	 * One static filter naming only SDSNodesEvent, the base class of the added, changed, deleted
	 * and security-changed events. It is shared by every adapter instance, and both
	 * addEventReceiver and removeEventReceiver pass this same object.
	 */
	private static final PortalEventFilter EVENT_FILTER = new PortalEventFilter(new Class[] { SDSNodesEvent.class });

	/**
	 * The executive and the token go to BaseServiceAdapter, which later returns them from
	 * getBaseService and getSessionToken on every call below.
	 */
	public DirectoryServiceAdapter(Executive service, AuthenticationToken sessionToken) {
		super(service, sessionToken);
	}

	/**
	 * Every call bundle built in this class takes its service name from here, so each call is tied
	 * to the directory service's registered name.
	 */
	public String getServiceName() {
		return ServiceRegistry.getDirectoryServiceName();
	}

	/**
	 * Method names are sent as plain strings. Overloads reuse one constant, so the executive sees
	 * the same name for both testCommandOn forms, and only the parameter array tells them apart.
	 */
	private final static String TESTCOMMANDON_NAME = "testCommandOn";
	public boolean testCommandOn(SDSAction p0, SDSPath p1)
	    throws UnknownReferenceException
	{
		// The array is the target method's argument list, so p0 and p1 must stay in declared
		// order. Swapping them would send the path where the action is expected.
		Object[] params = new Object[] {p0, p1};
		// Bundle arguments in order: this adapter, the session token, the service name, the method
		// name and the parameters. The same shape is used by every method in this class.
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), TESTCOMMANDON_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The target must return a non-null Boolean. The cast and booleanValue() both depend
			// on it, and a null would fail the unboxing with a NullPointerException.
			return ((Boolean) returnBundle.getReturnValue()).booleanValue();
		} catch (TargetServiceException e) {
			// TargetServiceException holds the exception the directory method threw as its
			// previous exception. Unwrapping it lets the caller catch UnknownReferenceException
			// itself rather than a wrapper.
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			// Anything the signature does not declare is wrapped in InvocationException with the
			// runtime-exception message. No undeclared checked exception can escape this method.
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			// Remaining ExecutiveExceptions are wrapped with a different message constant, which
			// keeps them apart from failures raised inside the target method.
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Same call as the SDSPath form, with a String in p1. The bundle carries the same method name,
	 * so only the argument types in the array distinguish the two.
	 */
	public boolean testCommandOn(SDSAction p0, String p1)
	    throws UnknownReferenceException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), TESTCOMMANDON_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return ((Boolean) returnBundle.getReturnValue()).booleanValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Same structure as testCommandOn. Only the method name sent to the executive differs, so a
	 * change to the error handling must be made in both families.
	 */
	private final static String TESTCOMMANDIN_NAME = "testCommandIn";
	public boolean testCommandIn(SDSAction p0, SDSPath p1)
	    throws UnknownReferenceException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), TESTCOMMANDIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return ((Boolean) returnBundle.getReturnValue()).booleanValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * String-path overload sharing TESTCOMMANDIN_NAME. As above, the result must be a non-null
	 * Boolean for the unboxing to succeed.
	 */
	public boolean testCommandIn(SDSAction p0, String p1)
	    throws UnknownReferenceException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), TESTCOMMANDIN_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return ((Boolean) returnBundle.getReturnValue()).booleanValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String TRAVERSE_NAME = "traverse";
	/**
	 * p2 is passed through boxed, so a null Integer reaches the target unchanged. The adapter
	 * gives it no default.
	 */
	public List traverse(SDSPath p0, SDSNodeTest p1, Integer p2)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), TRAVERSE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			// The list is returned as the bundle holds it. No copy or read-only wrapping is
			// applied here, unlike the event getters.
			return (List) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			// Worked case: if the target throws SDSSecurityException, getPreviousException returns
			// it, this test fails, the next one matches and it is rethrown. An
			// IllegalStateException fails both tests and reaches the caller inside
			// InvocationException.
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

	private final static String RUNSEARCH_NAME = "runSearch";
	/**
	 * Same argument types and exception handling as traverse. Only the method name differs, so any
	 * difference in behaviour lies with the target service.
	 */
	public List runSearch(SDSPath p0, SDSNodeTest p1, Integer p2)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), RUNSEARCH_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (List) returnBundle.getReturnValue();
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
	 * String-rooted overload of runSearch. Its bundle differs from the SDSPath form only in the
	 * first array element.
	 */
	public List runSearch(String p0, SDSNodeTest p1, Integer p2)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), RUNSEARCH_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (List) returnBundle.getReturnValue();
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

	private final static String SETNODENAME_NAME = "setNodeName";
	/**
	 * The target returns nothing, so the return bundle is not read. Success means execute returned
	 * without throwing.
	 */
	public void setNodeName(SDSPath p0, String p1)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETNODENAME_NAME, params);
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
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETSECURITYCONTROLS_NAME = "setSecurityControls";
	/**
	 * Both lists go into the bundle as given. This adapter does not check, copy or null-test them.
	 */
	public void setSecurityControls(SDSPath p0, List p1, List p2)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETSECURITYCONTROLS_NAME, params);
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
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String DELETENODE_NAME = "deleteNode";
	/**
	 * Single-element parameter array. The rethrow rules are the same as for setNodeName.
	 */
	public void deleteNode(SDSPath p0)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), DELETENODE_NAME, params);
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
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String SETITEM_NAME = "setItem";
	/**
	 * Three checked exceptions are declared. Each is tested with instanceof in throws-clause
	 * order, and the first match is rethrown unchanged.
	 */
	public SDSNodeReference setItem(SDSPath p0, Object p1, String p2)
	    throws UnknownReferenceException, UnsupportedTypeException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETITEM_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNodeReference) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnknownReferenceException) {
				throw (UnknownReferenceException) targetException;
			}
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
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
	 * This overload does not declare UnknownReferenceException. If the target raises one anyway,
	 * it matches neither test and reaches the caller wrapped in InvocationException.
	 */
	public SDSNodeReference setItem(String p0, Object p1)
	    throws UnsupportedTypeException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SETITEM_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNodeReference) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CREATEFOLDER_NAME = "createFolder";
	/**
	 * Only SDSSecurityException is unwrapped here. Every other target exception becomes an
	 * InvocationException.
	 */
	public SDSNodeReference createFolder(String p0)
	    throws SDSSecurityException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATEFOLDER_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNodeReference) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CREATENODE_NAME = "createNode";
	/**
	 * The result is whatever SDSNode the return bundle holds. The adapter never hands back p1, so
	 * callers must use the returned node.
	 */
	public SDSNode createNode(SDSPath p0, SDSNode p1)
	    throws UnsupportedTypeException, UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CREATENODE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNode) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof UnsupportedTypeException) {
				throw (UnsupportedTypeException) targetException;
			}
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

	private final static String GETITEMFILLED_NAME = "getItemFilled";
	/**
	 * Two overloads share GETITEMFILLED_NAME, one taking an SDSPath here and one a String below.
	 * Both unwrap the same two exception types.
	 */
	public SDSItem getItemFilled(SDSPath p0)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETITEMFILLED_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSItem) returnBundle.getReturnValue();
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

	public SDSItem getItemFilled(String p0)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETITEMFILLED_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSItem) returnBundle.getReturnValue();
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

	private final static String SHARENODE_NAME = "shareNode";
	/**
	 * Both paths are passed in declared order, and the result is the reference the target returns.
	 */
	public SDSNodeReference shareNode(SDSPath p0, SDSPath p1)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), SHARENODE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNodeReference) returnBundle.getReturnValue();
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

	private final static String COPYNODE_NAME = "copyNode";
	public SDSNodeReference copyNode(SDSPath p0, SDSPath p1, String p2)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1, p2};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), COPYNODE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNodeReference) returnBundle.getReturnValue();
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
	 * Two-argument form of copyNode. Its array has no third element, unlike the three-argument
	 * form that adds a String, though both send COPYNODE_NAME.
	 */
	public SDSNodeReference copyNode(SDSPath p0, SDSPath p1)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), COPYNODE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNodeReference) returnBundle.getReturnValue();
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

	private final static String GETNODES_NAME = "getNodes";
	/**
	 * Both arguments go into the array unchanged. The result is only cast to Collection, and its
	 * elements are not checked here.
	 */
	public Collection getNodes(SDSPath p0, Collection p1)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETNODES_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (Collection) returnBundle.getReturnValue();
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

	private final static String GETNODE_NAME = "getNode";
	/**
	 * Pairs a path with an SDSReferencable. The String overload below sends a single string under
	 * the same method name.
	 */
	public SDSNode getNode(SDSPath p0, SDSReferencable p1)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0, p1};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETNODE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNode) returnBundle.getReturnValue();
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

	public SDSNode getNode(String p0)
	    throws UnknownReferenceException, SDSSecurityException
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETNODE_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNode) returnBundle.getReturnValue();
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

	private final static String GETINVISIBLEROOT_NAME = "getInvisibleRoot";
	/**
	 * Takes no arguments, so an empty array is sent in the bundle and the executive still receives
	 * a parameter array.
	 */
	public SDSNode getInvisibleRoot()
	    throws SDSSecurityException
	{
		Object[] params = new Object[] {};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), GETINVISIBLEROOT_NAME, params);
		try {
			ExecutiveReturnBundle returnBundle = getBaseService().execute(callBundle);
			return (SDSNode) returnBundle.getReturnValue();
		} catch (TargetServiceException e) {
			Throwable targetException = e.getPreviousException();
			if (targetException instanceof SDSSecurityException) {
				throw (SDSSecurityException) targetException;
			}
			throw new InvocationException(ExecutiveException.METHOD_THREW_RUNTIME_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	private final static String CLEANUPSECURITYCONTROLS_NAME = "cleanupSecurityControls";
	/**
	 * No checked exceptions are declared, so every TargetServiceException is wrapped, using the
	 * message constant for methods that throw none.
	 */
	public void cleanupSecurityControls(ActorExpression p0)
	{
		Object[] params = new Object[] {p0};
		ExecutiveCallBundle callBundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), CLEANUPSECURITYCONTROLS_NAME, params);
		try {
			getBaseService().execute(callBundle);
		} catch (TargetServiceException e) {
			throw new InvocationException(ExecutiveException.METHOD_THROWS_NO_EXCEPTION_MESSAGE, e);
		} catch (ExecutiveException e) {
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	/**
	 * Only a PortalEventReceiver can be registered. Any other receiver, null included since
	 * instanceof is false for null, fails with RuntimeException. Registration uses this adapter's
	 * session token and EVENT_FILTER.
	 */
	public void addEventReceiver(IEventReceiver p0) {
		if (p0 instanceof PortalEventReceiver)
			getEventService().addReceiver(getSessionToken(), (PortalEventReceiver) p0, EVENT_FILTER);
		else
			throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + p0);
	}

	/**
	 * Passes the same token and filter as addEventReceiver, so the removal matches the
	 * registration. A receiver that is null or not a PortalEventReceiver throws as it does there.
	 */
	public void removeEventReceiver(IEventReceiver p0) {
		if (p0 instanceof PortalEventReceiver)
			getEventService().removeReceiver(getSessionToken(), (PortalEventReceiver) p0, EVENT_FILTER);
		else
			throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + p0);
	}

}
