package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSDirectoryStructureChangedEvent extends SDSNodesEvent
{

    /**
     * Double dispatch: a receiver that is not an ISDSNodesEventListener is skipped silently, and
     * no exception is thrown.
     */
    public void visitReceiver(IEventReceiver eventreceiver)
    {
        if(!(eventreceiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener isdsnodeseventlistener = (ISDSNodesEventListener)eventreceiver;
            isdsnodeseventlistener.directoryStructureChanged(this);
            return;
        }
    }

    /**
     * The first list holds the parent folder paths and the second the child references, in the
     * order SDSNodesEvent stores them.
     */
    public SDSDirectoryStructureChangedEvent(String s, List list, List list1)
    {
        super(s, list, list1);
    }

    public SDSDirectoryStructureChangedEvent(String s, SDSPath sdspath, SDSReferencable sdsreferencable)
    {
        super(s, sdspath, sdsreferencable);
    }

    /**
     * Private, so every instance goes through a constructor that sets parents and children.
     */
    private SDSDirectoryStructureChangedEvent()
    {
    }
}
