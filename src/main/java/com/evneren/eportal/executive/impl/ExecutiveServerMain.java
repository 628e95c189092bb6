package com.evneren.eportal.executive.impl;

import com.evneren.eportal.event.PortalEventList;
import com.evneren.eportal.event.impl.EventServiceImpl;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveEnabledService;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.ExecutiveServer;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.impl.SessionServiceImpl;
import com.evneren.eportal.util.Status;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;

import sun.rmi.server.UnicastServerRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

/**
 * The server's executive: exported over RMI under the fixed object ID 24601, so clients reach
 * it with ExecutiveServerMain_Stub and no registry. Each remote call runs on the service it
 * names, or, for the "executive" service, here; the events fired since the client's last one
 * go back with the answer.
 */
public class ExecutiveServerMain extends RemoteServer implements ExecutiveServer
{
	public static final int OBJ_ID = 24601;

	private SessionServiceImpl m_sessionService;

	public ExecutiveServerMain(SessionServiceImpl sessionService)
	{
		m_sessionService = sessionService;
	}

	/**
	 * Exports this object on the port given, under OBJ_ID.
	 */
	public void exportObject(int port) throws RemoteException
	{
		TCPEndpoint lep = TCPEndpoint.getLocalEndpoint(port);
		LiveRef liveRef = new LiveRef(new ObjID(OBJ_ID), lep, true);
		UnicastServerRef uref = new UnicastServerRef(liveRef);
		this.ref = uref;
		uref.exportObject(this, null);
	}

	public void unexportObject() throws NoSuchObjectException
	{
		UnicastRemoteObject.unexportObject(this, true);
	}

	private ExecutiveEnabledService findService(String serviceName) throws ServiceNotFoundException
	{
		return ServiceRegistry.getDefaultRegistry().getService(serviceName);
	}

	public Status getStatus()
	{
		return Status.getStatus();
	}

	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String serviceName) throws ServiceNotFoundException
	{
		return findService(serviceName).getAdapterInitializationInfo(serviceName);
	}

	public ServiceInitializationInfo getInitializationInfo(String serviceName) throws ServiceNotFoundException
	{
		return findService(serviceName).getInitializationInfo();
	}

	public ExecutiveReturnBundle executeRemote(ExecutiveCallBundle bundle)
	{
		bundle.setForwarded(true);
		ExecutivePackageToolkit.pushCall(bundle);
		try
		{
			ExecutiveReturnBundle out = dispatchCall(bundle);
			addEvents(bundle, out);
			return out;
		}
		finally
		{
			ExecutivePackageToolkit.popCompletedCall();
		}
	}

	/**
	 * A call made in a session gets the events after the last one its client has seen (none,
	 * only the current last ID, when it has seen none yet).
	 */
	private void addEvents(ExecutiveCallBundle bundle, ExecutiveReturnBundle out)
	{
		if (bundle.getAuthToken() == null || m_sessionService.lookupSession(bundle.getAuthToken()) == null)
		{
			return;
		}
		try
		{
			EventServiceImpl events = (EventServiceImpl) PrivilegedServiceRegistry.getEventService();
			PortalEventList list = events.getEvents(bundle.getActor(), null, bundle.getLastEvent());
			out.setEventList(list);
		}
		catch (RuntimeException e)
		{
			// the answer goes back without events
		}
	}

	private ExecutiveReturnBundle dispatchCall(ExecutiveCallBundle bundle)
	{
		try
		{
			if ("executive".equals(bundle.getServiceName()))
			{
				String methodName = bundle.getMethodName();

				if (methodName.equals("getInitializationInfo"))
				{
					return ExecutiveReturnBundle.makeObjectBundle(getInitializationInfo((String) bundle.getParams()[0]));
				}
				else if (methodName.equals("getAdapterInitializationInfo"))
				{
					return ExecutiveReturnBundle.makeObjectBundle(getAdapterInitializationInfo((String) bundle.getParams()[0]));
				}
				else if (methodName.equals("getStatus"))
				{
					return ExecutiveReturnBundle.makeObjectBundle(getStatus());
				}
				else if (methodName.equals("ping"))
				{
					return ExecutiveReturnBundle.makeObjectBundle(null);
				}
				else
				{
					throw new RuntimeException("No Executive method named " + methodName);
				}
			}
			else
			{
				ExecutiveEnabledService service = findService(bundle.getServiceName());

				return service.execute(bundle);
			}
		}
		catch (Exception e)
		{
			return ExecutiveReturnBundle.makeExceptionBundle(e);
		}
	}
}
