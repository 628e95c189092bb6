/*
 * A node event for deleted nodes: it stores parent paths and child references through
 * SDSNodesEvent and calls nodesDeleted on a listener when visited. A single path or child is
 * turned into a one-element list by the base class.
 */
package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSNodesDeletedEvent extends SDSNodesEvent
{

    public void visitReceiver(IEventReceiver receiver)
    {
        // Receivers other than node listeners are ignored, so visiting them does nothing.
        if(!(receiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener listener = (ISDSNodesEventListener)receiver;
            listener.nodesDeleted(this);
            return;
        }
    }

    public SDSNodesDeletedEvent(String sessionId, List parentPaths, List childRefs)
    {
        super(sessionId, parentPaths, childRefs);
    }

    /**
     * A list of parents with a single child; the child is wrapped into a list.
     */
    public SDSNodesDeletedEvent(String sessionId, List parentPaths, SDSReferencable childRef)
    {
        super(sessionId, parentPaths, childRef);
    }

    public SDSNodesDeletedEvent(String sessionId, SDSPath parentPath, SDSReferencable childRef)
    {
        super(sessionId, parentPath, childRef);
    }

    /**
     * Paths and children stay unset, so the getters report empty lists.
     */
    private SDSNodesDeletedEvent()
    {
    }
}
