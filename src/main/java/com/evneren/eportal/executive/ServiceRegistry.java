/*
 * Maps each service name to three things: the service object, the Executive that adapters send
 * calls to, and a cached adapter constructor. In the server, init fills the first two maps up
 * front. Elsewhere, getDefaultRegistry builds a registry around an executive client, and
 * getService fills entries lazily from what that client reports. getAdapter builds a new
 * token-bound adapter on every call. The static getters return the session service itself and the
 * other services as adapters.
 */
package com.evneren.eportal.executive;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.event.EventService;
import com.evneren.eportal.executive.impl.ExecutiveClientImpl;
import com.evneren.eportal.executive.impl.ExecutiveServerMain;
import com.evneren.eportal.executive.impl.Location;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.customization.PublicCustomizationService;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the executive enabled services by name and hands out adapters for them, bound to a
 * session token. In the server the services are the ones ServerApp registers through init();
 * anywhere else the registry asks the server, through the executive client, which class
 * stands in for each service here (a relay, or the executive client itself with a cache in
 * front), and which adapter class wraps it.
 */
public class ServiceRegistry
{
	private static final String SESSION_SERVICE_NAME = "eportal.sessionservice";
	private static final String USER_SERVICE_NAME = "eportal.userservices";
	private static final String DIRECTORY_SERVICE_NAME = "eportal.directoryservice";
	private static final String COMPONENT_SERVICE_NAME = "eportal.componentservice";
	private static final String PACKAGE_SERVICE_NAME = "eportal.packageservice";
	private static final String USER_CUSTOMIZATION_SERVICE_NAME = "eportal.usercustomization";
	private static final String PUBLIC_CUSTOMIZATION_SERVICE_NAME = "eportal.publiccustomization";
	private static final String EVENT_SERVICE_NAME = "eportal.eventservice";

	/**
	 * Every adapter class must declare a public constructor with these parameter types; getAdapter
	 * looks it up and passes the executive and the token in this order.
	 */
	private static final Class[] ADAPTER_PARAMS = { Executive.class, AuthenticationToken.class };

	/**
	 * Both static synchronized methods read and write this under the class lock, so only one
	 * default registry is ever published.
	 */
	private static ServiceRegistry c_defaultRegistry = null;

	/** name -> ExecutiveEnabledService */
	private Map m_services = new HashMap(20);
	/** name -> the Executive adapters send their calls to (the service, or its cache) */
	private Map m_executives = new HashMap(20);
	/** name -> adapter Constructor */
	private Map m_adapters = new HashMap(20);
	/**
	 * Stays null in a registry built by init, so getService on the server throws instead of asking
	 * a remote server.
	 */
	private ExecutiveClient m_executiveClient;

	/**
	 * Registers the server's services; every service is then given the registry.
	 */
	public static synchronized void init(ExecutiveEnabledService[] services, ExecutiveServerMain server)
	{
		// Every service is registered as its own Executive, so its adapters call it directly.
		ServiceRegistry registry = new ServiceRegistry();
		for (int i = 0; i < services.length; i++)
		{
			registry.register(services[i].getServiceName(), services[i], services[i]);
		}
		// The registry is published before any service init runs; getDefaultRegistry, called from
		// a service's init, would otherwise throw on the server.
		c_defaultRegistry = registry;
		for (int i = 0; i < services.length; i++)
		{
			// This runs only after all services are registered, so a service can look up any other
			// during its init, whatever the array order.
			services[i].init(registry);
		}
	}

	/**
	 * The registry of this process. Outside the server it is made on first use, around a new
	 * executive client.
	 */
	public static synchronized ServiceRegistry getDefaultRegistry()
	{
		if (c_defaultRegistry == null)
		{
			if (Location.isServer())
			{
				throw new SystemServiceNotFoundRuntimeException("The server's services are not registered yet.");
			}
			ServiceRegistry registry = new ServiceRegistry();
			registry.m_executiveClient = new ExecutiveClientImpl();
			// The client is both service and executive under the executive name, so getService for
			// that name returns it without asking the server.
			registry.register(Executive.EXECUTIVE_NAME, registry.m_executiveClient, registry.m_executiveClient);
			// The registry is published before the client's init. A call back into
			// getDefaultRegistry on this thread re-enters the class lock, finds the field set and
			// returns this registry instead of building a second one.
			c_defaultRegistry = registry;
			registry.m_executiveClient.init(registry);
		}
		return c_defaultRegistry;
	}

	private synchronized void register(String name, ExecutiveEnabledService service, Executive executive)
	{
		m_services.put(name, service);
		m_executives.put(name, executive);
	}

	/**
	 * The service registered under the name; outside the server it is set up on first use from
	 * what the server says about it.
	 */
	public synchronized ExecutiveEnabledService getService(String name) throws ServiceNotFoundException
	{
		ExecutiveEnabledService service = (ExecutiveEnabledService) m_services.get(name);
		if (service == null)
		{
			if (m_executiveClient == null)
			{
				throw new ServiceNotFoundException("No service named " + name);
			}
			// Every name not yet registered costs one round trip to the server here; once
			// registered, later calls hit the map.
			ServiceInitializationInfo info = m_executiveClient.getInitializationInfo(name);
			Executive executive;
			try
			{
				if (info.usesExecutiveClient())
				{
					// The executive client itself stands in for the service and forwards calls to
					// the server.
					service = m_executiveClient;
				}
				else
				{
					service = (ExecutiveEnabledService) csg3ReflImpl.forName(info.getServiceClassName()).newInstance();
					// init runs while this registry's lock is held; a reentrant getService from it
					// is allowed on the same thread.
					service.init(this);
				}
				executive = service;
				if (info.usesCache())
				{
					ServiceCache cache = (ServiceCache) csg3ReflImpl.forName(info.getServiceCacheClassName()).newInstance();
					cache.init(service);
					// Adapters then send their calls through the cache, while getService still
					// returns the uncached service.
					executive = cache;
				}
			}
			catch (Exception e)
			{
				// Any failure here (class loading, cast or init) leaves nothing registered, so a
				// later call tries the whole setup again.
				throw new ServiceNotFoundException("Unable to set up the service " + name, e);
			}
			register(name, service, executive);
		}
		return service;
	}

	/**
	 * An adapter implementing the service's interface, whose calls carry the token (which may
	 * be null for the calls allowed without a session).
	 */
	public Object getAdapter(String name, AuthenticationToken token)
	{
		try
		{
			Constructor adapter;
			Executive executive;
			// Lookups and constructor caching run under the lock, but the adapter itself is built
			// outside it.
			synchronized (this)
			{
				ExecutiveEnabledService service = getService(name);
				executive = (Executive) m_executives.get(name);
				adapter = (Constructor) m_adapters.get(name);
				if (adapter == null)
				{
					// The service names its own adapter class, so the registry needs no
					// per-service adapter knowledge.
					String className = service.getAdapterInitializationInfo(name).getServiceClassName();
					adapter = csg3ReflImpl.forName(className).getConstructor(ADAPTER_PARAMS);
					m_adapters.put(name, adapter);
				}
			}
			// An exception thrown by the adapter constructor surfaces here, wrapped by reflection,
			// and is rethrown below as the unchecked not-found exception.
			return adapter.newInstance(new Object[] { executive, token });
		}
		catch (Exception e)
		{
			throw new SystemServiceNotFoundRuntimeException("Service " + name + " is not available", e);
		}
	}

	/**
	 * Turns the checked ServiceNotFoundException into an unchecked one, so the static getters
	 * declare no exceptions.
	 */
	private static Object getSystemService(String name)
	{
		try
		{
			return getDefaultRegistry().getService(name);
		}
		catch (ServiceNotFoundException e)
		{
			throw new SystemServiceNotFoundRuntimeException("Service " + name + " is not available", e);
		}
	}

	public static ExecutiveClient getExecutiveClient()
	{
		// Null in the server, where the registry is built by init without a client.
		return getDefaultRegistry().m_executiveClient;
	}

	public static SessionService getSessionService()
	{
		return (SessionService) getSystemService(SESSION_SERVICE_NAME);
	}

	public static UserService getUserService(AuthenticationToken token)
	{
		return (UserService) getDefaultRegistry().getAdapter(USER_SERVICE_NAME, token);
	}

	public static DirectoryService getDirectoryService(AuthenticationToken token)
	{
		return (DirectoryService) getDefaultRegistry().getAdapter(DIRECTORY_SERVICE_NAME, token);
	}

	public static PWTComponentManager getComponentService(AuthenticationToken token)
	{
		return (PWTComponentManager) getDefaultRegistry().getAdapter(COMPONENT_SERVICE_NAME, token);
	}

	public static PWTComponentManager getComponentService()
	{
		// The adapter carries a null token and so only serves the calls allowed without a session.
		return getComponentService(null);
	}

	public static PackageService getPackageService(AuthenticationToken token)
	{
		return (PackageService) getDefaultRegistry().getAdapter(PACKAGE_SERVICE_NAME, token);
	}

	public static PackageService getPackageService()
	{
		return getPackageService(null);
	}

	public static UserCustomization getUserCustomizationService(AuthenticationToken token)
	{
		return (UserCustomization) getDefaultRegistry().getAdapter(USER_CUSTOMIZATION_SERVICE_NAME, token);
	}

	public static PublicCustomizationService getPublicCustomizationService(AuthenticationToken token)
	{
		return (PublicCustomizationService) getDefaultRegistry().getAdapter(PUBLIC_CUSTOMIZATION_SERVICE_NAME, token);
	}

	public static LPSAuthenticationService getLPSAuthenticationService(AuthenticationToken token)
	{
		return (LPSAuthenticationService) getDefaultRegistry().getAdapter(getLPSAuthenticationServiceName(), token);
	}

	public static EventService getEventService(AuthenticationToken token)
	{
		return (EventService) getDefaultRegistry().getAdapter(EVENT_SERVICE_NAME, token);
	}

	public static String getSessionServiceName()
	{
		return SESSION_SERVICE_NAME;
	}

	public static String getUserServiceName()
	{
		return USER_SERVICE_NAME;
	}

	public static String getDirectoryServiceName()
	{
		return DIRECTORY_SERVICE_NAME;
	}

	public static String getComponentServiceName()
	{
		return COMPONENT_SERVICE_NAME;
	}

	public static String getPackageServiceName()
	{
		return PACKAGE_SERVICE_NAME;
	}

	public static String getUserCustomizationServiceName()
	{
		return USER_CUSTOMIZATION_SERVICE_NAME;
	}

	public static String getPublicCustomizationServiceName()
	{
		return PUBLIC_CUSTOMIZATION_SERVICE_NAME;
	}

	public static String getLPSAuthenticationServiceName()
	{
		// Unlike the other names, this one comes from the service interface's own constant.
		return LPSAuthenticationService.SERVICE_REGISTRY_KEY;
	}

	public static String getEventServiceName()
	{
		return EVENT_SERVICE_NAME;
	}
}
