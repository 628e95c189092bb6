/*
 * Pairs a receiver with the filter it was registered under; equality and hash use both, so one
 * receiver under two different filters makes two distinct entries.
 */
package com.evneren.eportal.event.impl;

import com.evneren.eportal.event.PortalEventFilter;
import com.evneren.eportal.event.PortalEventReceiver;

/**
 * An entry for the receiver map.  Stores both the receiver and the filter.
**/
public class EventReceiverEntry
{
    private PortalEventFilter m_eventFilter;
    private PortalEventReceiver m_eventReceiver;


    public int hashCode()
    {
        // Sums both hashes to match equals, which compares both fields; a null receiver or filter
        // makes this throw NullPointerException.
        return m_eventFilter.hashCode() + m_eventReceiver.hashCode();
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (obj == this)
        {
            return true;
        }

        if (obj instanceof EventReceiverEntry)
        {
            EventReceiverEntry reqPerm = (EventReceiverEntry) obj;

            // Receivers and filters are compared with their own equals; an object of any other
            // type falls through to false.
            if (reqPerm.getEventReceiver().equals(this.getEventReceiver()) && reqPerm.getEventFilter().equals(this.getEventFilter()))
            {
                return true;
            }
        }

        return false;
    }

    public PortalEventFilter getEventFilter()
    {
        return m_eventFilter;
    }
    public PortalEventReceiver getEventReceiver()
    {
        return m_eventReceiver;
    }

    /**
     * EventReceiverEntry constructor
     */
    public EventReceiverEntry(PortalEventReceiver eventReceiver, PortalEventFilter eventFilter)
    {
        m_eventReceiver = eventReceiver;
        m_eventFilter = eventFilter;
    }
}
