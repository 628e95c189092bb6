package com.evneren.eportal.event.impl;

import com.evneren.eportal.event.EventService;
import com.evneren.eportal.event.EventServiceEvent;
import com.evneren.eportal.event.PortalEventFilter;
import com.evneren.eportal.event.PortalEventReceiver;
import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.InvocationException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.TargetServiceException;
import com.evneren.eportal.executive.impl.BaseServiceAdapter;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.event.IEventReceiver;

/**
 * Adapter for event convention against the EventService interface.
 */
public class EventServiceAdapter extends BaseServiceAdapter implements EventService
{
    private static final String ADDRECEIVER_NAME = "addReceiver";
    private static final PortalEventFilter EVENT_FILTER;
    private static final Class[] SUPPORTED_CLASSES;

    public void cleanupAfterOwnerClosed(Object owner)
    {
        getEventService().cleanupAfterOwnerClosed(owner);
    }

    /**
     * Unlike the other methods here, this goes through the executive as a call bundle instead of
     * calling the event service directly.
     */
    public void addReceiver(PortalEventReceiver portaleventreceiver, PortalEventFilter portaleventfilter)
    {
        Object params[] = {
            portaleventreceiver, portaleventfilter
        };
        ExecutiveCallBundle executivecallbundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), "addReceiver", params);
        try
        {
            getBaseService().execute(executivecallbundle);
            return;
        }
        catch(TargetServiceException targetserviceexception)
        {
            // Both failure kinds are rethrown as InvocationException. It must be unchecked,
            // because this method declares no exceptions.
            throw new InvocationException("This method should not throw an exception, but the following exception was thrown:", targetserviceexception);
        }
        catch(ExecutiveException executiveexception)
        {
            throw new InvocationException("An unexpected exception occurred attempting to execute the command:", executiveexception);
        }
    }

    /**
     * Only PortalEventReceiver is accepted; any other receiver type throws. Removal passes the
     * same shared filter instance that addEventReceiver uses.
     */
    public void removeEventReceiver(IEventReceiver ieventreceiver)
    {
        if(ieventreceiver instanceof PortalEventReceiver)
            getEventService().removeReceiver(getSessionToken(), (PortalEventReceiver)ieventreceiver, EVENT_FILTER);
        else
            throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + ieventreceiver);
    }

    /**
     * Registers the receiver under the session token with the shared filter built from
     * EventServiceEvent.
     */
    public void addEventReceiver(IEventReceiver ieventreceiver)
    {
        if(ieventreceiver instanceof PortalEventReceiver)
            getEventService().addReceiver(getSessionToken(), (PortalEventReceiver)ieventreceiver, EVENT_FILTER);
        else
            throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + ieventreceiver);
    }

    public String getServiceName()
    {
        return ServiceRegistry.getEventServiceName();
    }

    public EventServiceAdapter(Executive executive, AuthenticationToken authenticationtoken)
    {
        super(executive, authenticationtoken);
    }

    /**
     * SUPPORTED_CLASSES must be assigned before EVENT_FILTER is built from it.
     */
    static 
    {
        SUPPORTED_CLASSES = (new Class[] {
        EventServiceEvent.class
        });
        EVENT_FILTER = new PortalEventFilter(SUPPORTED_CLASSES);
    }

}
