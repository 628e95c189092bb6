package com.evneren.eportal.event.impl;

import com.evneren.eportal.event.EventService;
import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.event.PortalEventFilter;
import com.evneren.eportal.event.PortalEventReceiver;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.BaseExecutiveEnabledService;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.event.IEventReceiver;

/**
 * The event service of a process: receivers registered under a session token, with a filter,
 * get the events handed to the distributor. The server's EventServiceImpl also keeps every
 * fired event for the clients, whose EventServiceRelay hands on the events that come back
 * with their calls.
 */
public abstract class BaseEventService extends BaseExecutiveEnabledService implements EventService
{
	protected FilteredEventDistributor m_eventDistributor;

	public String getServiceName()
	{
		return ServiceRegistry.getEventServiceName();
	}

	public ServiceInitializationInfo getInitializationInfo()
	{
		return new ServiceInitializationInfo("com.evneren.eportal.event.impl.EventServiceRelay");
	}

	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		return new ServiceAdapterInitializationInfo("com.evneren.eportal.event.impl.EventServiceAdapter");
	}

	/**
	 * Hands the event to the receivers whose filter passes it.
	 */
	public void fireEvent(PortalEvent portalEvent)
	{
		m_eventDistributor.distributeEvent(portalEvent);
	}

	public void addReceiver(AuthenticationToken token, PortalEventReceiver receiver, PortalEventFilter filter)
	{
		m_eventDistributor.addReceiver(token, receiver, filter);
	}

	public void removeReceiver(AuthenticationToken token, PortalEventReceiver receiver, PortalEventFilter filter)
	{
		m_eventDistributor.removeReceiver(token, receiver, filter);
	}

	/**
	 * Registers the receiver under the token of the call being served.
	 */
	public void addReceiver(PortalEventReceiver receiver, PortalEventFilter filter)
	{
		addReceiver(getCallToken(), receiver, filter);
	}

	public void cleanupAfterOwnerClosed(Object owner)
	{
		m_eventDistributor.cleanupAfterOwnerClosed(owner);
	}

	/**
	 * Receivers added without a filter get every portal event.
	 */
	public void addEventReceiver(IEventReceiver receiver)
	{
		addReceiver(getCallToken(), (PortalEventReceiver) receiver, FilteredEventDistributor.ALL_EVENTS);
	}

	public void removeEventReceiver(IEventReceiver receiver)
	{
		removeReceiver(getCallToken(), (PortalEventReceiver) receiver, FilteredEventDistributor.ALL_EVENTS);
	}
}
