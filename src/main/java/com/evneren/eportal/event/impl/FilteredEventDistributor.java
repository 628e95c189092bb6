package com.evneren.eportal.event.impl;

import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.event.PortalEventFilter;
import com.evneren.eportal.event.PortalEventReceiver;
import com.evneren.eportal.session.AuthenticationToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the receivers of an event service, each with its filter, under the session token
 * they were added with, and hands each event to the receivers whose filter passes it.
 */
public class FilteredEventDistributor
{
    /** A filter that passes every portal event. */
    public static final PortalEventFilter ALL_EVENTS = new PortalEventFilter(new Class[] { PortalEvent.class });

    /** Receivers added without a token are kept under this key. */
    private static final Object NO_TOKEN = new Object();

    /** token -> List of EventReceiverEntry */
    protected Map m_receivers = new HashMap();

    private static Object key(AuthenticationToken token)
    {
        return token != null ? (Object) token : NO_TOKEN;
    }

    public synchronized void addReceiver(AuthenticationToken token, PortalEventReceiver receiver, PortalEventFilter filter)
    {
        List entries = (List) m_receivers.get(key(token));
        if (entries == null)
        {
            entries = new ArrayList(2);
            m_receivers.put(key(token), entries);
        }
        EventReceiverEntry entry = new EventReceiverEntry(receiver, filter);
        if (!entries.contains(entry))
        {
            entries.add(entry);
        }
    }

    public synchronized void removeReceiver(AuthenticationToken token, PortalEventReceiver receiver, PortalEventFilter filter)
    {
        List entries = (List) m_receivers.get(key(token));
        if (entries != null)
        {
            entries.remove(new EventReceiverEntry(receiver, filter));
            if (entries.isEmpty())
            {
                m_receivers.remove(key(token));
            }
        }
    }

    /**
     * Drops every receiver that should close with the owner.
     */
    public synchronized void cleanupAfterOwnerClosed(Object owner)
    {
        for (Iterator i = m_receivers.values().iterator(); i.hasNext();)
        {
            List entries = (List) i.next();
            for (Iterator j = entries.iterator(); j.hasNext();)
            {
                EventReceiverEntry entry = (EventReceiverEntry) j.next();
                if (entry.getEventReceiver().shouldCloseOnOwnerClose(owner))
                {
                    j.remove();
                }
            }
            if (entries.isEmpty())
            {
                i.remove();
            }
        }
    }

    /**
     * The entries of one token, or of every token when token is null.
     */
    protected synchronized List getEntries(AuthenticationToken token, boolean onlyForToken)
    {
        List out = new ArrayList();
        if (onlyForToken)
        {
            List entries = (List) m_receivers.get(key(token));
            if (entries != null)
            {
                out.addAll(entries);
            }
        }
        else
        {
            for (Iterator i = m_receivers.values().iterator(); i.hasNext();)
            {
                out.addAll((List) i.next());
            }
        }
        return out;
    }

    protected void deliver(PortalEvent event, List entries)
    {
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            EventReceiverEntry entry = (EventReceiverEntry) i.next();
            if (entry.getEventFilter().passesFilter(event))
            {
                entry.getEventReceiver().receiveEvent(event);
            }
        }
    }

    /**
     * Hands the event to every receiver, whatever its token, whose filter passes it.
     */
    public void distributeEvent(PortalEvent event)
    {
        deliver(event, getEntries(null, false));
    }
}
