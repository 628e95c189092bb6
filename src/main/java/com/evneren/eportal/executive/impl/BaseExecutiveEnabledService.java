package com.evneren.eportal.executive.impl;

import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveEnabledService;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.TargetServiceException;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.Actor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the executive enabled services. execute() runs the call a bundle describes on this
 * object: the session service first checks the caller's session and gives its actor, then the
 * public method "_name" (or, failing that, "name") whose parameters take the bundle's values
 * is invoked, with the actor put in front of them when prependActor() says so. While it runs
 * the bundle is the thread's current call (ExecutivePackageToolkit.getCurrentCall()). A call
 * that isHandled() refuses goes on to the executive client, as the relays of a client do.
 * What the method throws comes back as a TargetServiceException holding it.
 */
public abstract class BaseExecutiveEnabledService implements ExecutiveEnabledService
{
	private static final Object[] NO_PARAMS = new Object[0];

	protected ServiceRegistry m_registry;

	public void init(ServiceRegistry reg)
	{
		m_registry = reg;
	}

	/**
	 * True when the methods of this service take the caller's actor as their first parameter.
	 */
	public boolean prependActor(ExecutiveCallBundle bnd)
	{
		return false;
	}

	/**
	 * True when this object runs the call itself; false sends it to the executive client.
	 */
	public boolean isHandled(ExecutiveCallBundle bnd)
	{
		return true;
	}

	/**
	 * Calls go through the executive client unless a subclass names a service class or cache.
	 */
	public ServiceInitializationInfo getInitializationInfo()
	{
		return new ServiceInitializationInfo();
	}

	/**
	 * Hands the event to the event service of this process.
	 */
	public void fireEvent(PortalEvent event)
	{
		PrivilegedServiceRegistry.getEventService().fireEvent(event);
	}

	/**
	 * The session token of the call this thread is serving, or null.
	 */
	protected static AuthenticationToken getCallToken()
	{
		ExecutiveCallBundle call = ExecutivePackageToolkit.getCurrentCall();
		return call != null ? call.getAuthToken() : null;
	}

	/**
	 * The actor of the call this thread is serving, or null.
	 */
	protected Actor getCallActor()
	{
		ExecutiveCallBundle call = ExecutivePackageToolkit.getCurrentCall();
		return call != null ? call.getActor() : null;
	}

	protected ExecutiveReturnBundle forward(ExecutiveCallBundle bundle) throws ExecutiveException
	{
		return ServiceRegistry.getExecutiveClient().execute(bundle);
	}

	/**
	 * The session service's check of the call, giving the caller's actor.
	 */
	protected Actor validate(ExecutiveCallBundle bundle) throws ExecutiveException
	{
		return PrivilegedServiceRegistry.getSessionService().getActorAndValidate(bundle);
	}

	public ExecutiveReturnBundle execute(ExecutiveCallBundle bundle) throws ExecutiveException
	{
		if (!isHandled(bundle))
		{
			return forward(bundle);
		}
		ExecutivePackageToolkit.pushCall(bundle);
		try
		{
			Actor actor = validate(bundle);
			Object[] params = bundle.getParams();
			if (params == null)
			{
				params = NO_PARAMS;
			}
			Object[] args = params;
			Method method = null;
			if (prependActor(bundle))
			{
				args = new Object[params.length + 1];
				args[0] = actor;
				System.arraycopy(params, 0, args, 1, params.length);
				method = findMethod(bundle.getMethodName(), args);
			}
			if (method == null)
			{
				args = params;
				method = findMethod(bundle.getMethodName(), args);
			}
			if (method == null)
			{
				throw new TargetServiceException("No method " + bundle.getMethodName() + " in " + getServiceName(),
					new NoSuchMethodException(bundle.getMethodName()));
			}
			return ExecutiveReturnBundle.makeObjectBundle(method.invoke(this, args));
		}
		catch (InvocationTargetException e)
		{
			throw new TargetServiceException("Method threw exception", e.getTargetException());
		}
		catch (IllegalAccessException e)
		{
			throw new TargetServiceException("Method not accessible", e);
		}
		finally
		{
			ExecutivePackageToolkit.popCompletedCall();
		}
	}

	/**
	 * The public method "_name", else "name", whose parameters take the values given.
	 */
	private Method findMethod(String name, Object[] args)
	{
		Method[] methods = getClass().getMethods();
		Method found = findMethod(methods, "_" + name, args);
		return found != null ? found : findMethod(methods, name, args);
	}

	private static Method findMethod(Method[] methods, String name, Object[] args)
	{
		for (int i = 0; i < methods.length; i++)
		{
			if (!methods[i].getName().equals(name))
			{
				continue;
			}
			Class[] types = methods[i].getParameterTypes();
			if (types.length != args.length)
			{
				continue;
			}
			boolean fits = true;
			for (int j = 0; j < types.length && fits; j++)
			{
				fits = (args[j] == null) ? !types[j].isPrimitive() : wrapper(types[j]).isInstance(args[j]);
			}
			if (fits)
			{
				return methods[i];
			}
		}
		return null;
	}

	private static Class wrapper(Class type)
	{
		if (!type.isPrimitive())
			return type;
		if (type == Boolean.TYPE)
			return Boolean.class;
		if (type == Integer.TYPE)
			return Integer.class;
		if (type == Long.TYPE)
			return Long.class;
		if (type == Double.TYPE)
			return Double.class;
		if (type == Float.TYPE)
			return Float.class;
		if (type == Short.TYPE)
			return Short.class;
		if (type == Byte.TYPE)
			return Byte.class;
		return Character.class;
	}
}
