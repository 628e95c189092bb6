/*
 * A node event for changed nodes: it keeps parent paths and child references in SDSNodesEvent and
 * sends itself to a listener's nodesChanged method. The constructor overloads differ only in
 * whether the path or the child comes as a list or a single value.
 */
package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSNodesChangedEvent extends SDSNodesEvent
{

    public void visitReceiver(IEventReceiver receiver)
    {
        // A receiver of another type gets nothing, and no exception is thrown.
        if(!(receiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener listener = (ISDSNodesEventListener)receiver;
            listener.nodesChanged(this);
            return;
        }
    }

    public SDSNodesChangedEvent(String sessionId, List parentPaths, List childRefs)
    {
        super(sessionId, parentPaths, childRefs);
    }

    /**
     * The one child becomes a one-element list in the base class.
     */
    public SDSNodesChangedEvent(String sessionId, List parentPaths, SDSReferencable childRef)
    {
        super(sessionId, parentPaths, childRef);
    }

    public SDSNodesChangedEvent(String sessionId, SDSPath parentPath, SDSReferencable childRef)
    {
        super(sessionId, parentPath, childRef);
    }

    /**
     * With no holders set, both getters return empty lists.
     */
    private SDSNodesChangedEvent()
    {
    }
}
