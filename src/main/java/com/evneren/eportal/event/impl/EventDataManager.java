package com.evneren.eportal.event.impl;

import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.event.PortalEventList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the fired events in memory, numbered in the order they are added, for the clients
 * that ask for the events after the last one they saw. Only the latest MAX_EVENTS are kept.
 */
public class EventDataManager
{
    public static final int MAX_EVENTS = 1000;

    private LinkedList m_events = new LinkedList();
    private long m_lastID = 0;

    public EventDataManager()
    {
    }

    /**
     * Gives the event the next ID and keeps it.
     */
    public synchronized void addEvent(PortalEvent event)
    {
        ((BasePortalEvent) event).setID(++m_lastID);
        m_events.addLast(event);
        if (m_events.size() > MAX_EVENTS)
        {
            m_events.removeFirst();
        }
    }

    public synchronized PortalEvent getEvent(Integer eventID)
    {
        for (Iterator i = m_events.iterator(); i.hasNext();)
        {
            PortalEvent event = (PortalEvent) i.next();
            if (event.getID() == eventID.longValue())
            {
                return event;
            }
        }
        return null;
    }

    public synchronized Integer getLastEventID()
    {
        return new Integer((int) m_lastID);
    }

    /**
     * The events after the given ID, with the ID of the last event kept. A null ID gives no
     * events, only that last ID, so a client starts from now.
     */
    public synchronized PortalEventList getEvents(Integer lastEventID)
    {
        List events = new ArrayList();
        if (lastEventID != null)
        {
            for (Iterator i = m_events.iterator(); i.hasNext();)
            {
                PortalEvent event = (PortalEvent) i.next();
                if (event.getID() > lastEventID.longValue())
                {
                    events.add(event);
                }
            }
        }
        return new PortalEventList(events, getLastEventID());
    }
}
