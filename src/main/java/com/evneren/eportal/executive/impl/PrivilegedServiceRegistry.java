package com.evneren.eportal.executive.impl;

import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.event.impl.BaseEventService;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.SystemServiceNotFoundRuntimeException;
import com.evneren.eportal.session.impl.BaseSessionService;
import com.evneren.eportal.user.impl.UserServiceImpl;

/**
 * The registered service objects themselves rather than adapters, for code running inside
 * the server (and, for the session and event services, for the relays of a client). Calls
 * made on them skip the session checks of the executive.
 */
public class PrivilegedServiceRegistry
{
	private static Object getService(String name)
	{
		try
		{
			return ServiceRegistry.getDefaultRegistry().getService(name);
		}
		catch (ServiceNotFoundException e)
		{
			throw new SystemServiceNotFoundRuntimeException("Service " + name + " is not available", e);
		}
	}

	public static UserServiceImpl getUserService()
	{
		return (UserServiceImpl) getService(ServiceRegistry.getUserServiceName());
	}

	public static BaseSessionService getSessionService()
	{
		return (BaseSessionService) getService(ServiceRegistry.getSessionServiceName());
	}

	public static BaseEventService getEventService()
	{
		return (BaseEventService) getService(ServiceRegistry.getEventServiceName());
	}

	public static PackageService getPackageService()
	{
		return (PackageService) getService(ServiceRegistry.getPackageServiceName());
	}

	public static UserCustomization getUserCustomizationService()
	{
		return (UserCustomization) getService(ServiceRegistry.getUserCustomizationServiceName());
	}
}
