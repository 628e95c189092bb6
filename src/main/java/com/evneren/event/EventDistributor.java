package com.evneren.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands every event it receives to each of its registered receivers, in the order they were
 * added.
 */
public class EventDistributor implements IEventDistributor, IEventReceiver
{
    protected List m_receivers = new ArrayList(5);

    public synchronized void addEventReceiver(IEventReceiver rcvr)
    {
        if (!m_receivers.contains(rcvr))
        {
            m_receivers.add(rcvr);
        }
    }

    public synchronized void removeEventReceiver(IEventReceiver rcvr)
    {
        m_receivers.remove(rcvr);
    }

    public synchronized boolean hasListeners()
    {
        return !m_receivers.isEmpty();
    }

    /**
     * Delivers the event to a copy of the receiver list, so receivers may add or remove
     * receivers while it runs.
     */
    public void receiveEvent(Event event)
    {
        List receivers;
        synchronized (this)
        {
            receivers = new ArrayList(m_receivers);
        }
        for (Iterator i = receivers.iterator(); i.hasNext();)
        {
            ((IEventReceiver) i.next()).receiveEvent(event);
        }
    }
}
