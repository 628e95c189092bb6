package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSNodesDeletedEvent extends SDSNodesEvent
{

    /**
     * Calls nodesDeleted only for ISDSNodesEventListener receivers. Other receivers return without
     * any effect.
     */
    public void visitReceiver(IEventReceiver eventreceiver)
    {
        if(!(eventreceiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener isdsnodeseventlistener = (ISDSNodesEventListener)eventreceiver;
            isdsnodeseventlistener.nodesDeleted(this);
            return;
        }
    }

    public SDSNodesDeletedEvent(String s, List list, List list1)
    {
        super(s, list, list1);
    }

    /**
     * The deleted reference is wrapped into a one-element list, so getChildrenReferences stays
     * uniform for listeners.
     */
    public SDSNodesDeletedEvent(String s, List list, SDSReferencable sdsreferencable)
    {
        super(s, list, sdsreferencable);
    }

    public SDSNodesDeletedEvent(String s, SDSPath sdspath, SDSReferencable sdsreferencable)
    {
        super(s, sdspath, sdsreferencable);
    }

    /**
     * Private, so a deleted event is never created without parent paths and children.
     */
    private SDSNodesDeletedEvent()
    {
    }
}
