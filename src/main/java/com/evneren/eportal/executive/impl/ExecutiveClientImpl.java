package com.evneren.eportal.executive.impl;

import com.evneren.eportal.event.impl.EventServiceRelay;
import com.evneren.eportal.executive.ConnectionLostEvent;
import com.evneren.eportal.executive.ConnectionRestoredEvent;
import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveClient;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.ExecutiveServer;
import com.evneren.eportal.executive.InvocationException;
import com.evneren.eportal.executive.NoServerAvailableRuntimeException;
import com.evneren.eportal.executive.ServerNotAvailableException;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.SessionNotActiveException;
import com.evneren.eportal.executive.TargetServiceException;
import com.evneren.eportal.util.Status;
import com.evneren.event.EventDistributor;
import com.evneren.event.IEventReceiver;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The executive of a client process: it sends each call to the executive server of one of
 * the hosts its connection manager names (hosts.server.N, or the applet tunnel), moving on to
 * the next host when one fails. The event relay adds the ID of the last event seen to each
 * call made in a session and hands on the events that come back. Connection events go to the
 * receivers added here.
 */
public class ExecutiveClientImpl implements ExecutiveClient
{
	public static final ExecutiveCallBundle PING_CALL =
		new ExecutiveCallBundle(null, null, Executive.EXECUTIVE_NAME, "ping", new Object[0]);

	private ConnectionManager m_connectionManager;
	private List m_hosts;
	private int m_current = 0;
	private boolean m_lost = false;
	private EventDistributor m_distributor = new EventDistributor();
	private ServiceRegistry m_registry;

	public ExecutiveClientImpl()
	{
		if (Location.isApplet())
			m_connectionManager = new ConnectionManagerApplet();
		else
			m_connectionManager = new ConnectionManagerTomcat();
		m_hosts = m_connectionManager.getHosts();
	}

	public void init(ServiceRegistry reg)
	{
		m_registry = reg;
	}

	public String getServiceName()
	{
		return EXECUTIVE_NAME;
	}

	public boolean prependActor(ExecutiveCallBundle bnd)
	{
		return false;
	}

	public ServiceInitializationInfo getInitializationInfo()
	{
		return new ServiceInitializationInfo();
	}

	public void addEventReceiver(IEventReceiver rcvr)
	{
		m_distributor.addEventReceiver(rcvr);
	}

	public void removeEventReceiver(IEventReceiver rcvr)
	{
		m_distributor.removeEventReceiver(rcvr);
	}

	public int getServerCount()
	{
		return m_hosts.size();
	}

	public String getServerURL(int idx)
	{
		return ((Host) m_hosts.get(idx)).getHostURL();
	}

	/**
	 * The status of the given server, or null when it cannot be reached.
	 */
	public Status getStatus(int idx)
	{
		Host host = (Host) m_hosts.get(idx);
		try
		{
			ExecutiveServer server = connect(host);
			ExecutiveReturnBundle ret = server.executeRemote(
				new ExecutiveCallBundle(null, null, EXECUTIVE_NAME, "getStatus", new Object[0]));
			return (Status) ret.getReturnValue();
		}
		catch (Exception e)
		{
			host.clearExecutive();
			return null;
		}
	}

	public void ping()
	{
		try
		{
			execute(PING_CALL);
		}
		catch (ExecutiveException e)
		{
			throw new InvocationException(ExecutiveException.EXECUTIVE_SHOULD_CATCH_MESSAGE, e);
		}
	}

	public ServiceInitializationInfo getInitializationInfo(String serviceName) throws ServiceNotFoundException
	{
		return (ServiceInitializationInfo) callExecutive("getInitializationInfo", serviceName);
	}

	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		return (ServiceAdapterInitializationInfo) callExecutive("getAdapterInitializationInfo", adapterName);
	}

	private Object callExecutive(String method, String serviceName) throws ServiceNotFoundException
	{
		try
		{
			return execute(new ExecutiveCallBundle(null, null, EXECUTIVE_NAME, method, new Object[] { serviceName })).getReturnValue();
		}
		catch (ServiceNotFoundException e)
		{
			throw e;
		}
		catch (ExecutiveException e)
		{
			throw new ServiceNotFoundException("Unable to find the service " + serviceName, e);
		}
	}

	private ExecutiveServer connect(Host host) throws Exception
	{
		if (host.getExecutive() == null)
		{
			m_connectionManager.fillExecutiveServer(host);
			host.setLastCheck(System.currentTimeMillis());
		}
		return host.getExecutive();
	}

	/**
	 * Sends the call to the current host, trying each host once before giving up.
	 */
	private ExecutiveReturnBundle send(ExecutiveCallBundle bundle) throws ServerNotAvailableException
	{
		Exception last = null;
		for (int tries = 0; tries < m_hosts.size(); tries++)
		{
			Host host;
			synchronized (this)
			{
				host = (Host) m_hosts.get(m_current);
			}
			try
			{
				ExecutiveServer server = connect(host);
				ExecutiveReturnBundle ret = server.executeRemote(bundle);
				synchronized (this)
				{
					if (m_lost)
					{
						m_lost = false;
						m_distributor.receiveEvent(new ConnectionRestoredEvent());
					}
				}
				return ret;
			}
			catch (Exception e)
			{
				last = e;
				host.clearExecutive();
				synchronized (this)
				{
					m_current = (m_current + 1) % m_hosts.size();
				}
			}
		}
		synchronized (this)
		{
			if (!m_lost)
			{
				m_lost = true;
				m_distributor.receiveEvent(new ConnectionLostEvent());
			}
		}
		if (last == null)
		{
			throw new NoServerAvailableRuntimeException("No executive server is configured.");
		}
		throw new ServerNotAvailableException("No executive server could be reached", last);
	}

	private EventServiceRelay getEventRelay(ExecutiveCallBundle bundle)
	{
		if (bundle.getAuthToken() == null || EXECUTIVE_NAME.equals(bundle.getServiceName()) || m_registry == null)
		{
			return null;
		}
		try
		{
			Object relay = m_registry.getService(ServiceRegistry.getEventServiceName());
			return (relay instanceof EventServiceRelay) ? (EventServiceRelay) relay : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Runs the call on the server. An exception the call ended with is thrown here: an
	 * ExecutiveException as it is, anything else inside a TargetServiceException.
	 */
	public ExecutiveReturnBundle execute(ExecutiveCallBundle bundle) throws ExecutiveException
	{
		EventServiceRelay relay = getEventRelay(bundle);
		if (relay != null)
		{
			relay.addEventRequestToCall(bundle);
		}
		ExecutiveReturnBundle ret = send(bundle);
		if (relay != null)
		{
			relay.processEventsFromReturn(ret, bundle.getAuthToken());
		}
		Throwable t = ret.getException();
		if (t != null)
		{
			// the receivers learn that the session of the call has ended
			if (t instanceof SessionNotActiveException)
				m_distributor.receiveEvent(new SessionExpiredEvent());
			if (t instanceof ExecutiveException)
				throw (ExecutiveException) t;
			throw new TargetServiceException("Method threw exception", t);
		}
		return ret;
	}
}
