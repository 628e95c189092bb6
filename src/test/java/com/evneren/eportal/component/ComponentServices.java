package com.evneren.eportal.component;

import com.evneren.eportal.activation.PortalHome;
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
import com.evneren.eportal.loginproxy.impl.LPSAuthenticationServiceImpl;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.impl.SessionServiceImpl;
import com.evneren.eportal.user.customization.impl.PublicCustomizationServiceImpl;
import com.evneren.eportal.user.impl.UserServiceImpl;

import java.io.File;

/**
 * The component and package services of a server with the services they stand on, made once
 * per JVM on a copy of the repository's portal home (persisting=false, so every data manager
 * keeps its data in memory) and registered as ServerApp registers them. Calls go through the
 * adapters of ServiceRegistry with the system session's token. Tests use names of their own.
 */
public class ComponentServices
{
	private static ComponentServices c_services;

	public final SessionServiceImpl m_sessions;
	public final PWTComponentManagerImpl m_components;
	public final PackageServiceImpl m_packages;
	public final AuthenticationToken m_systemToken;
	private final ExecutiveEnabledService[] m_all;

	public static synchronized ComponentServices get() throws Exception
	{
		if (c_services == null)
		{
			c_services = new ComponentServices();
		}
		ServiceRegistry.init(c_services.m_all, null);
		return c_services;
	}

	private ComponentServices() throws Exception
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
		m_sessions = new SessionServiceImpl(users);
		UserCustomizationImpl customization = users.getUserCustomization();
		SDSDirectoryServiceImpl directory = new SDSDirectoryServiceImpl(registry, SDSDBNodeDataManager.getInstance(), m_sessions);
		m_components = new PWTComponentManagerImpl(directory, customization);
		m_packages = new PackageServiceImpl();
		m_all = new ExecutiveEnabledService[] { m_components, m_packages, directory, events, m_sessions, users,
			customization, new PublicCustomizationServiceImpl(users),
			new LPSAuthenticationServiceImpl(users.getCustomizationService()) };
		m_systemToken = m_sessions.createSystemSession();
	}

	public PWTComponentManager components()
	{
		return ServiceRegistry.getComponentService(m_systemToken);
	}
}
