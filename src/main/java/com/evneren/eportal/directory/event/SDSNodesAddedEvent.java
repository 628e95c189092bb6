/*
 * A node event for added nodes: it stores parent paths and child references through SDSNodesEvent,
 * then dispatches itself to a listener's nodesAdded method. The constructors take lists, or a
 * single child or path that the base class wraps in a one-element list.
 */
package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSNodesAddedEvent extends SDSNodesEvent
{

    public void visitReceiver(IEventReceiver receiver)
    {
        // Non-listener receivers return without any call, so mixed receiver sets are tolerated.
        if(!(receiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener listener = (ISDSNodesEventListener)receiver;
            listener.nodesAdded(this);
            return;
        }
    }

    public SDSNodesAddedEvent(String sessionId, List parentPaths, List childRefs)
    {
        super(sessionId, parentPaths, childRefs);
    }

    /**
     * The single child is wrapped into a one-element list, so getChildrenReferences still returns
     * a list.
     */
    public SDSNodesAddedEvent(String sessionId, List parentPaths, SDSReferencable childRef)
    {
        super(sessionId, parentPaths, childRef);
    }

    public SDSNodesAddedEvent(String sessionId, SDSPath parentPath, SDSReferencable childRef)
    {
        super(sessionId, parentPath, childRef);
    }

    /**
     * The holders are left unset, so the getters yield empty lists.
     */
    private SDSNodesAddedEvent()
    {
    }
}
