package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSNodesAddedEvent extends SDSNodesEvent
{

    /**
     * Only an ISDSNodesEventListener is notified, through nodesAdded. Any other receiver ignores
     * the event.
     */
    public void visitReceiver(IEventReceiver eventreceiver)
    {
        if(!(eventreceiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener isdsnodeseventlistener = (ISDSNodesEventListener)eventreceiver;
            isdsnodeseventlistener.nodesAdded(this);
            return;
        }
    }

    public SDSNodesAddedEvent(String s, List list, List list1)
    {
        super(s, list, list1);
    }

    /**
     * Single-child form. The reference is wrapped in a one-element list, so listeners always read
     * a list.
     */
    public SDSNodesAddedEvent(String s, List list, SDSReferencable sdsreferencable)
    {
        super(s, list, sdsreferencable);
    }

    public SDSNodesAddedEvent(String s, SDSPath sdspath, SDSReferencable sdsreferencable)
    {
        super(s, sdspath, sdsreferencable);
    }

    /**
     * Private, so an added event cannot be built without its parent paths and children.
     */
    private SDSNodesAddedEvent()
    {
    }
}
