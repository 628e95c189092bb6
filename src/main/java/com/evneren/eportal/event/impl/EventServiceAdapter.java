/*
 * Gives a client session access to the event service. addReceiver goes through the executive as a
 * call bundle carrying the session token, service name, method name and the receiver with its
 * filter. The IEventReceiver add and remove methods and owner cleanup instead call the object from
 * getEventService directly. Add and remove accept only PortalEventReceiver instances and register
 * them under one shared filter that matches EventServiceEvent classes, built once in the static
 * block.
 */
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
    /**
     * Passed by both addEventReceiver and removeEventReceiver, so removal hands over the very same
     * filter instance that registration used.
     */
    private static final PortalEventFilter EVENT_FILTER;
    private static final Class[] SUPPORTED_CLASSES;

    public void cleanupAfterOwnerClosed(Object owner)
    {
        getEventService().cleanupAfterOwnerClosed(owner);
    }

    public void addReceiver(PortalEventReceiver receiver, PortalEventFilter filter)
    {
        Object params[] = {
            receiver, filter
        };
        // The params array holds receiver then filter, the same order as addReceiver's own
        // arguments.
        ExecutiveCallBundle bundle = new ExecutiveCallBundle(this, getSessionToken(), getServiceName(), "addReceiver", params);
        try
        {
            getBaseService().execute(bundle);
            return;
        }
        catch(TargetServiceException e)
        {
            // Either failure is rethrown as InvocationException with the original exception kept
            // as its cause.
            throw new InvocationException("This method should not throw an exception, but the following exception was thrown:", e);
        }
        catch(ExecutiveException e)
        {
            throw new InvocationException("An unexpected exception occurred attempting to execute the command:", e);
        }
    }

    public void removeEventReceiver(IEventReceiver receiver)
    {
        // Any other IEventReceiver type is rejected with a RuntimeException that names the
        // receiver, not ignored.
        if(receiver instanceof PortalEventReceiver)
            getEventService().removeReceiver(getSessionToken(), (PortalEventReceiver)receiver, EVENT_FILTER);
        else
            throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + receiver);
    }

    public void addEventReceiver(IEventReceiver receiver)
    {
        if(receiver instanceof PortalEventReceiver)
            getEventService().addReceiver(getSessionToken(), (PortalEventReceiver)receiver, EVENT_FILTER);
        else
            throw new RuntimeException("Event receiver should be of type PortalEventReceiver: " + receiver);
    }

    public String getServiceName()
    {
        return ServiceRegistry.getEventServiceName();
    }

    public EventServiceAdapter(Executive executive, AuthenticationToken token)
    {
        super(executive, token);
    }

    static 
    {
        // Runs once when the class loads, so EVENT_FILTER exists before any adapter method uses
        // it.
        SUPPORTED_CLASSES = (new Class[] {
        EventServiceEvent.class
        });
        EVENT_FILTER = new PortalEventFilter(SUPPORTED_CLASSES);
    }

}
