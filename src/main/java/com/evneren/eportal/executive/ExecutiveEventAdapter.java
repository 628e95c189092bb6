/*
 * An ExecutiveEventListener whose handlers all do nothing, so subclasses override only what they
 * need; receiveEvent hands itself to the event's visitReceiver. It reports that it should close
 * only when the given owner equals the one stored at construction, and a null stored owner never
 * matches.
 */
package com.evneren.eportal.executive;

import com.evneren.event.Event;

public class ExecutiveEventAdapter implements ExecutiveEventListener
{
    private Object m_owner;
    
    public void sessionExpired(ExecutiveEvent e)
    {
    }

    public void connectionRestored(ExecutiveEvent e)
    {
    }
    
    public void connectionLost(ExecutiveEvent e)
    {
    }
    
    public void connectionInterrupted(ExecutiveEvent e)
    {
    }

    public void receiveEvent(Event e)
    {
        e.visitReceiver(this);
    }

    public boolean shouldCloseOnOwnerClose(Object owner)
    {
        return m_owner != null ? m_owner.equals(owner) : false;
    }

    public ExecutiveEventAdapter(Object owner)
    {
        m_owner = owner;
    }
}
