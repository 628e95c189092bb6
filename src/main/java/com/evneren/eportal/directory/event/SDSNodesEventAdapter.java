/*
 * A listener that does nothing by default, so subclasses override only the callbacks they need;
 * receiveEvent passes this receiver to the event, which chooses what to call.
 */
package com.evneren.eportal.directory.event;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.event.Event;

public class SDSNodesEventAdapter
    implements ISDSNodesEventListener
{

    public SDSNodesEventAdapter(Object obj)
    {
        m_owner = obj;
    }

    public boolean shouldCloseOnOwnerClose(Object obj)
    {
        boolean flag = false;
        try {
            // A null owner always gives false; otherwise the result is m_owner.equals(obj), so an
            // adapter built with owner X closes only when X is the one closing.
            flag = m_owner == null ? false : m_owner.equals(obj);
        } catch(csg3CatchImpl ex) {
            throw ex;
        }
        
        return flag;
        
    }

    public void directoryStructureChanged(SDSNodesEvent event)
    {
    }

    public void nodesDeleted(SDSNodesEvent event)
    {
    }

    public void nodesAdded(SDSNodesEvent event)
    {
    }

    public void nodesSecurityChanged(SDSNodesEvent event)
    {
    }

    public void nodesChanged(SDSNodesEvent event)
    {
    }

    /**
     * This is final, so subclasses cannot change how incoming events are dispatched.
     */
    public final void receiveEvent(Event event)
    {
        event.visitReceiver(this);
    }

    /**
     * This is set only by the constructor and may be null.
     */
    Object m_owner;
}
