/*
 * Event for a security change on SDS nodes. It carries parent paths and child references in
 * SDSNodesEvent's holders, and when visited it calls nodesSecurityChanged on node listeners.
 */
package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSNodesSecurityChangedEvent extends SDSNodesEvent
{

    public void visitReceiver(IEventReceiver receiver)
    {
        // Receivers of any other type are skipped without error.
        if(!(receiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener listener = (ISDSNodesEventListener)receiver;
            listener.nodesSecurityChanged(this);
            return;
        }
    }

    public SDSNodesSecurityChangedEvent(String sessionId, List parentPaths, List childRefs)
    {
        super(sessionId, parentPaths, childRefs);
    }

    /**
     * The base class wraps the single child in a one-element list.
     */
    public SDSNodesSecurityChangedEvent(String sessionId, List parentPaths, SDSReferencable childRef)
    {
        super(sessionId, parentPaths, childRef);
    }

    public SDSNodesSecurityChangedEvent(String sessionId, SDSPath parentPath, SDSReferencable childRef)
    {
        super(sessionId, parentPath, childRef);
    }

    /**
     * Private, so every instance gets its data through a public constructor.
     */
    private SDSNodesSecurityChangedEvent()
    {
    }
}
