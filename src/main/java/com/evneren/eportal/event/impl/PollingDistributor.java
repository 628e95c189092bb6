package com.evneren.eportal.event.impl;

import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.event.PortalEventList;
import com.evneren.eportal.session.AuthenticationToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The distributor of a client's event relay: it remembers, per session token, the ID of the
 * last server event it has received, and hands the events that come back with each call to
 * the receivers of that token.
 */
public class PollingDistributor extends FilteredEventDistributor
{
    private EventServiceRelay m_relay;
    /** token -> Integer */
    private Map m_lastEventIDs = new HashMap();

    public PollingDistributor(EventServiceRelay relay)
    {
        m_relay = relay;
    }

    public synchronized Integer getLastReceivedEventID(AuthenticationToken token)
    {
        return token != null ? (Integer) m_lastEventIDs.get(token) : null;
    }

    /**
     * Records the list's last event ID for the token, then hands each event to the token's
     * receivers (to every receiver when onlyForToken is false).
     */
    public void distributeEvents(PortalEventList events, AuthenticationToken token, boolean onlyForToken)
    {
        if (token != null && events.getLastEventID() != null)
        {
            synchronized (this)
            {
                m_lastEventIDs.put(token, events.getLastEventID());
            }
        }
        List entries = getEntries(token, onlyForToken);
        for (Iterator i = events.getEvents().iterator(); i.hasNext();)
        {
            deliver((PortalEvent) i.next(), entries);
        }
    }

    public synchronized void removeReceiver(AuthenticationToken token, com.evneren.eportal.event.PortalEventReceiver receiver, com.evneren.eportal.event.PortalEventFilter filter)
    {
        super.removeReceiver(token, receiver, filter);
        if (token != null && getEntries(token, true).isEmpty())
        {
            m_lastEventIDs.remove(token);
        }
    }
}
