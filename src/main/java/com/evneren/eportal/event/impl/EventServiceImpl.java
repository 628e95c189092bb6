package com.evneren.eportal.event.impl;

import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.event.PortalEventFilter;
import com.evneren.eportal.event.PortalEventList;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.user.Actor;

/**
 * This is a concrete event service that stores fired events in a data manager.
**/
public class EventServiceImpl extends BaseEventService
{
    /**
     * Internal data manager that can be persisted
     */
    private EventDataManager m_dataManager;


    /**
     * Fires the event.
     *
     * @param portalEvent the event that we are to fire
     */
    public void fireEvent(PortalEvent portalEvent)
    {
        // The base class distributes the event before it is stored, and both happen before the
        // current call is flagged.
        super.fireEvent(portalEvent);

        m_dataManager.addEvent(portalEvent);

        // Marks the executive call in progress as having produced events.
        ExecutiveCallBundle currentExecutiveCall =  ExecutivePackageToolkit.getCurrentCall();
        currentExecutiveCall.setEvents(true);
    }

    public PortalEvent getEvent(Integer eventID)
    {
        return m_dataManager.getEvent(eventID);
    }

    /**
     * Get last event Id
     * @param actor
     * @return Integer - id
     */
    public Integer getLastEventID(Actor actor)
    {
        // The actor is ignored, so every actor gets the same id.
        return m_dataManager.getLastEventID();
    }

    /**
     * Returns the events after the given event id, restricted by the filter if one is given
     */
    public PortalEventList getEvents(Actor actor, PortalEventFilter portalEventFilter, Integer lastEventID)
    {
         // A null list is returned as is. The filter is optional, and when given it removes events
         // from the returned list in place.
         PortalEventList eventList = m_dataManager.getEvents(lastEventID);
         if(eventList != null && portalEventFilter != null)
         {
           eventList.applyFilter(portalEventFilter);
         }
         return eventList;
    }

    /**
     * Always prepend the actor
     *
     * @param executiveCallBundle
     * @return boolean
     */
    public boolean prependActor(ExecutiveCallBundle executiveCallBundle)
    {
       // Always true for this service.
       return true;
    }


    public boolean isHandled(ExecutiveCallBundle executiveCallBundle)
    {
        // Every call is handled here, unlike the relay, which handles none.
        return true;
    }

    /**
     * EventServiceImpl
     */
    public EventServiceImpl()
    {
        super();

        //set up the event distribution engine
        m_eventDistributor = new FilteredEventDistributor();


        // create the data manager
        if(PersistenceManager.getManager().isPersisting())
        {
            m_dataManager = (EventDataManager)(new PersistEventSupport().getPersistentDataManager());
        }
        else
        {
            m_dataManager = new EventDataManager();
        }
    }
}
