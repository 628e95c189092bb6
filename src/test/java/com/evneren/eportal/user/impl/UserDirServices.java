package com.evneren.eportal.user.impl;

import com.evneren.eportal.activation.PortalHome;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.dm.PWTDataManagerMemory;
import com.evneren.eportal.component.dm.PWTLAFDataManagerMemory;
import com.evneren.eportal.component.impl.PWTComponentManagerImpl;
import com.evneren.eportal.component.ptm.impl.PackageServiceImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.customization.impl.UserCustomizationImpl;
import com.evneren.eportal.datamgr.DataManagerRegistry;
import com.evneren.eportal.directory.impl.SDSDirectoryServiceImpl;
import com.evneren.eportal.directory.nodedm.SDSDBNodeDataManager;
import com.evneren.eportal.document.dm.DocumentDataManager;
import com.evneren.eportal.event.impl.EventServiceImpl;
import com.evneren.eportal.executive.ExecutiveEnabledService;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.Location;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.impl.SessionServiceImpl;
import com.evneren.eportal.user.customization.impl.PublicCustomizationServiceImpl;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The user, customization, directory, component and package services of a server, with the event
 * and session services they need, made once per JVM on a copy of the repository's portal home
 * (persisting=false, so every data manager keeps its data in memory) and registered as ServerApp
 * registers them. Calls go through the adapters of ServiceRegistry, as a session's calls do.
 * Tests use names of their own, since the services are shared.
 */
public class UserDirServices
{
	private static UserDirServices c_services;

	public final AuthenticationToken m_systemToken;
	private final ExecutiveEnabledService[] m_all;

	public static synchronized UserDirServices get() throws Exception
	{
		if (c_services == null)
		{
			c_services = new UserDirServices();
		}
		Location.setServer();
		ServiceRegistry.init(c_services.m_all, null);
		return c_services;
	}

	/**
	 * Leaves the JVM a client again, as the tests that follow expect: the registry of these
	 * services and the server flag are cleared.
	 */
	public static synchronized void release() throws Exception
	{
		Field registry = ServiceRegistry.class.getDeclaredField("c_defaultRegistry");
		registry.setAccessible(true);
		registry.set(null, null);
		Field server = Location.class.getDeclaredField("c_isServer");
		server.setAccessible(true);
		server.set(null, Boolean.FALSE);
	}

	private UserDirServices() throws Exception
	{
		PortalHome home = new PortalHome();
		System.setProperty("portal.home", home.m_home.getPath());
		Config.getConfig(home.m_home.getPath()).reload();
		Location.setServer();
		File dmRoot = home.file("dm");
		dmRoot.mkdirs();
		DataManagerRegistry registry = new DataManagerRegistry();
		registry.registerDataManager(new DocumentDataManager(dmRoot));
		registry.registerDataManager(new PWTDataManagerMemory());
		registry.registerDataManager(new PWTLAFDataManagerMemory());
		EventServiceImpl events = new EventServiceImpl();
		UserServiceImpl users = new UserServiceImpl(true);
		SessionServiceImpl sessions = new SessionServiceImpl(users);
		UserCustomizationImpl customization = users.getUserCustomization();
		SDSDirectoryServiceImpl directory = new SDSDirectoryServiceImpl(registry, SDSDBNodeDataManager.getInstance(), sessions);
		m_all = new ExecutiveEnabledService[] { new PWTComponentManagerImpl(directory, customization), new PackageServiceImpl(),
			directory, events, sessions, users, customization, new PublicCustomizationServiceImpl(users),
			new com.evneren.eportal.loginproxy.impl.LPSAuthenticationServiceImpl(users.getCustomizationService()) };
		m_systemToken = sessions.createSystemSession();
	}

	public PWTComponentManager components()
	{
		return ServiceRegistry.getComponentService(m_systemToken);
	}

	/**
	 * Logs the user in, as a client does.
	 */
	public SessionContext login(String user, String domain, String password) throws Exception
	{
		return ServiceRegistry.getSessionService().createSession(user, domain, password);
	}
}
