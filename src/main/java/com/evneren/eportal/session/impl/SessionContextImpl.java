package com.evneren.eportal.session.impl;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.component.workflow.IWFWorkflowManager;
import com.evneren.eportal.component.workflow.WFWorkflowManager;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.PasswordWarning;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.customization.PublicCustomizationService;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A session as its holder sees it: the token, the actor and the address it logged in from,
 * attributes kept with the session, and the services, each bound to the session's token. It
 * travels to clients with lookupSession (a client's SessionServiceRelay keeps one per token);
 * the services are looked up in the registry of the process it is used in.
 */
public class SessionContextImpl implements SessionContext, Serializable
{
	private AuthenticationToken m_token;
	private Actor m_actor;
	private String m_ip;
	private Hashtable m_attributes = new Hashtable();
	private PasswordWarning m_passwordWarning;
	private transient SDSDirectoryServiceClient t_directoryServiceCaching;

	public SessionContextImpl(AuthenticationToken token, Actor actor, String ip)
	{
		m_token = token;
		m_actor = actor;
		m_ip = ip;
	}

	public DirectoryService getDirectoryService()
	{
		return ServiceRegistry.getDirectoryService(m_token);
	}

	public DirectoryService getDirectoryServiceCacheless()
	{
		return getDirectoryService();
	}

	/**
	 * One caching client per context, made on first use.
	 */
	public synchronized SDSDirectoryServiceClient getDirectoryServiceCaching()
	{
		if (t_directoryServiceCaching == null)
		{
			t_directoryServiceCaching = new SDSDirectoryServiceClient(getDirectoryService(), this);
		}
		return t_directoryServiceCaching;
	}

	public SessionService getSessionService()
	{
		return ServiceRegistry.getSessionService();
	}

	public PackageService getPackageService()
	{
		return ServiceRegistry.getPackageService(m_token);
	}

	public UserService getUserService()
	{
		return ServiceRegistry.getUserService(m_token);
	}

	/**
	 * The session's workflow manager in this process (one per token, so every copy of the
	 * context finds the same running workflows).
	 */
	public IWFWorkflowManager getRuntimeWorkflowManager()
	{
		return WFWorkflowManager.getManager(m_token, getDirectoryService());
	}

	public PublicCustomizationService getPublicCustomizationService()
	{
		return ServiceRegistry.getPublicCustomizationService(m_token);
	}

	public UserCustomization getUserCustomizationService()
	{
		return ServiceRegistry.getUserCustomizationService(m_token);
	}

	public LPSAuthenticationService getLPSAuthenticationService()
	{
		return ServiceRegistry.getLPSAuthenticationService(m_token);
	}

	public PWTComponentManager getComponentService()
	{
		return ServiceRegistry.getComponentService(m_token);
	}

	public Enumeration getAttributeNames()
	{
		return m_attributes.keys();
	}

	public void removeAttribute(String name)
	{
		m_attributes.remove(name);
	}

	/**
	 * A null value removes the attribute.
	 */
	public void setAttribute(String name, Object value)
	{
		if (value == null)
			m_attributes.remove(name);
		else
			m_attributes.put(name, value);
	}

	public Object getAttribute(String name)
	{
		return m_attributes.get(name);
	}

	public Actor getActor()
	{
		return m_actor;
	}

	/**
	 * The user and domain of the session, with the address it came from.
	 */
	public CredentialHolder getCredentials()
	{
		CredentialHolder credentials = new CredentialHolder(m_actor.getUser());
		credentials.setHost(m_ip);
		return credentials;
	}

	public AuthenticationToken getToken()
	{
		return m_token;
	}

	public String getIP()
	{
		return m_ip;
	}

	/**
	 * The password policy of the session user's domain.
	 */
	public PasswordPolicy getPasswordPolicy()
	{
		return getUserService().getPasswordPolicy(m_actor.getUser().getDomain(), Boolean.FALSE);
	}

	public void setPasswordWarning(PasswordWarning passwordWarning)
	{
		m_passwordWarning = passwordWarning;
	}

	public PasswordWarning getPasswordWarning()
	{
		return m_passwordWarning;
	}
}
