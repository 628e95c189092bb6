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
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.customization.impl.PublicCustomizationServiceImpl;

import java.io.File;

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
		ServiceRegistry.init(c_services.m_all, null);
		return c_services;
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

	/**
	 * Logs in a new user (password annpass1) of a new domain, given a new role DOMAINStaff.
	 */
	public SessionContext loginNewUser(String user, String domain) throws Exception
	{
		UserService users = ServiceRegistry.getUserService(m_systemToken);
		Role role = users.createRole((Role) null, domain + "Staff");
		users.assignUserToRole(users.createUser(users.createDomain(domain), user, "annpass1"), role);
		return login(user, domain, "annpass1");
	}
}
