package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSNodesSecurityChangedEvent extends SDSNodesEvent
{

    public void visitReceiver(IEventReceiver eventreceiver)
    {
        if(!(eventreceiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener isdsnodeseventlistener = (ISDSNodesEventListener)eventreceiver;
            isdsnodeseventlistener.nodesSecurityChanged(this);
            return;
        }
    }

    public SDSNodesSecurityChangedEvent(String s, List list, List list1)
    {
        super(s, list, list1);
    }

    public SDSNodesSecurityChangedEvent(String s, List list, SDSReferencable sdsreferencable)
    {
        super(s, list, sdsreferencable);
    }

    public SDSNodesSecurityChangedEvent(String s, SDSPath sdspath, SDSReferencable sdsreferencable)
    {
        super(s, sdspath, sdsreferencable);
    }

    private SDSNodesSecurityChangedEvent()
    {
    }
}
