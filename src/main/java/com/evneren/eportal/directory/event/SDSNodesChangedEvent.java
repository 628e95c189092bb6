package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSNodesChangedEvent extends SDSNodesEvent
{

    /**
     * Routes to nodesChanged on ISDSNodesEventListener receivers and does nothing for any other
     * receiver type.
     */
    public void visitReceiver(IEventReceiver eventreceiver)
    {
        if(!(eventreceiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener isdsnodeseventlistener = (ISDSNodesEventListener)eventreceiver;
            isdsnodeseventlistener.nodesChanged(this);
            return;
        }
    }

    public SDSNodesChangedEvent(String s, List list, List list1)
    {
        super(s, list, list1);
    }

    /**
     * A lone changed reference becomes a one-element children list. Listeners never need a
     * separate single-node path.
     */
    public SDSNodesChangedEvent(String s, List list, SDSReferencable sdsreferencable)
    {
        super(s, list, sdsreferencable);
    }

    public SDSNodesChangedEvent(String s, SDSPath sdspath, SDSReferencable sdsreferencable)
    {
        super(s, sdspath, sdsreferencable);
    }

    /**
     * Private, so a changed event always carries the parent and child data passed to a public
     * constructor.
     */
    private SDSNodesChangedEvent()
    {
    }
}
