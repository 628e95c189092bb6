package com.evneren.eportal.explore.applied;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.ContextFactoryException;
import com.evneren.eportal.explore.ExplorerContextFactory;
import com.evneren.eportal.explore.ExplorerManager;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionPackageToolkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Produces the PortalContext of a user session for the explorer pages. The static context
 * information is the session token (as the session cookie carries it); the JSON context may set
 * {"allowsRelativeReferences": false}. Every context shares one ExplorerManager on which the
 * portal and sniffer explorers are registered.
 */
public class PortalContextFactory implements ExplorerContextFactory
{
	/**
	 * The explorers registered on the shared manager. One that cannot be loaded is left out, and
	 * the objects of its types get the manager's default (empty) behaviour.
	 */
	static final String[] EXPLORERS = {
		"com.evneren.eportal.explore.applied.PortalSystemExplorer",
		"com.evneren.eportal.explore.applied.SDSFolderExplorer",
		"com.evneren.eportal.explore.applied.SDSItemExplorer",
		"com.evneren.eportal.explore.applied.PWTComponentExplorer",
		"com.evneren.eportal.explore.applied.DomainSetExplorer",
		"com.evneren.eportal.explore.applied.DomainExplorer",
		"com.evneren.eportal.explore.applied.DomainRoleExplorer",
		"com.evneren.eportal.explore.applied.RoleSetExplorer",
		"com.evneren.eportal.explore.applied.RoleExplorer",
		"com.evneren.eportal.explore.applied.UserExplorer",
		"com.evneren.eportal.explore.applied.PackageSetExplorer",
		"com.evneren.eportal.explore.applied.PackageExplorer",
		"com.evneren.eportal.explore.applied.TargetExplorer",
		"com.evneren.eportal.explore.applied.ChannelClassExplorer",
		"com.evneren.eportal.explore.applied.LAFSetExplorer",
		"com.evneren.eportal.explore.applied.LDAPRepositorySetExplorer",
		"com.evneren.eportal.explore.applied.LDAPRepositoryExplorer",
		"com.evneren.eportal.explore.applied.AuthDefSetExplorer",
		"com.evneren.eportal.explore.applied.WorkflowProcedureExplorer",
		"com.evneren.eportal.explore.applied.WorkflowTaskExplorer",
		"com.evneren.eportal.explore.applied.IntegrationExplorer",
		"com.evneren.eportal.explore.applied.sniffer.SnifferRootExplorer",
		"com.evneren.eportal.explore.applied.sniffer.SnifferSessionSetExplorer",
		"com.evneren.eportal.explore.applied.sniffer.SnifferSessionExplorer",
		"com.evneren.eportal.explore.applied.sniffer.SnifferRequestRootExplorer",
		"com.evneren.eportal.explore.applied.sniffer.SnifferRequestSetExplorer",
		"com.evneren.eportal.explore.applied.sniffer.SnifferRequestExplorer",
		"com.evneren.eportal.explore.applied.sniffer.TraceSetExplorer",
		"com.evneren.eportal.explore.applied.sniffer.TraceExplorer",
		"com.evneren.eportal.explore.applied.sniffer.ProxyDataExplorer",
		"com.evneren.eportal.explore.applied.sniffer.ProxyContextExplorer",
		"com.evneren.eportal.explore.applied.sniffer.ProxyCookieExplorer",
		"com.evneren.eportal.explore.applied.sniffer.ProxyHeaderExplorer",
		"com.evneren.eportal.explore.applied.sniffer.ProxyVariableExplorer",
		"com.evneren.eportal.explore.applied.sniffer.ProxySubstituterExplorer"
	};

	private static final Pattern RELATIVE_SETTING = Pattern.compile("\"allowsRelativeReferences\"\\s*:\\s*(true|false)");

	private static ExplorerManager c_explorerManager = null;

	/**
	 * The manager shared by all contexts, made and filled on first use.
	 */
	public static synchronized ExplorerManager getExplorerManager()
	{
		if (c_explorerManager == null)
		{
			ExplorerManager manager = new com.evneren.eportal.explore.impl.ExplorerManager();
			for (int i = 0; i < EXPLORERS.length; i++)
			{
				try
				{
					manager.register((AExplorer) Class.forName(EXPLORERS[i]).newInstance());
				}
				catch (Throwable t)
				{
					System.out.println("PortalContextFactory: explorer " + EXPLORERS[i] + " not registered: " + t);
				}
			}
			c_explorerManager = manager;
		}
		return c_explorerManager;
	}

	/**
	 * @param sessionToken the session token of the user who explores.
	 * @param contextAsJSONString null, or a JSON object text with the context's settings.
	 * @throws ContextFactoryException when the token names no live session.
	 */
	public Context produceContext(String sessionToken, Object contextAsJSONString) throws ContextFactoryException
	{
		SessionContext sessionContext;
		try
		{
			AuthenticationToken token = SessionPackageToolkit.makeAuthenticationToken(sessionToken);
			sessionContext = token != null ? ServiceRegistry.getSessionService().lookupSession(token) : null;
		}
		catch (Exception e)
		{
			throw new ContextFactoryException("Failed to look up the session for the explorer context", e);
		}
		if (sessionContext == null)
		{
			throw new ContextFactoryException("No session for the explorer context");
		}
		PortalContext context = new SessionPortalContext(sessionContext, getExplorerManager());
		if (contextAsJSONString != null)
		{
			Matcher m = RELATIVE_SETTING.matcher(contextAsJSONString.toString());
			if (m.find())
			{
				context.setAllowsRelativeReferences(Boolean.valueOf(m.group(1)).booleanValue());
			}
		}
		return context;
	}

	/**
	 * The context of one session.
	 */
	static class SessionPortalContext extends PortalContext
	{
		private SessionContext m_sessionContext;
		private ExplorerManager m_explorerManager;

		public SessionContext getSessionContext()
		{
			return m_sessionContext;
		}

		public ExplorerManager getExplorerManager()
		{
			return m_explorerManager;
		}

		SessionPortalContext(SessionContext sessionContext, ExplorerManager explorerManager)
		{
			m_sessionContext = sessionContext;
			m_explorerManager = explorerManager;
		}
	}
}
