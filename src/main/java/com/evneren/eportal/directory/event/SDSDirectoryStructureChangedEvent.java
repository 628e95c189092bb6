/*
 * A node event that carries parent paths and child references through the SDSNodesEvent
 * constructors. When a dispatcher visits a receiver, it routes itself to that listener's
 * directoryStructureChanged method.
 */
package com.evneren.eportal.directory.event;

import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.event.IEventReceiver;

import java.util.List;

// Referenced classes of package com.evneren.eportal.directory.event:
// ISDSNodesEventListener, SDSNodesEvent

public class SDSDirectoryStructureChangedEvent extends SDSNodesEvent
{

    public void visitReceiver(IEventReceiver receiver)
    {
        // Receivers that are not node listeners are skipped without error, so a dispatcher can
        // offer this event to any receiver.
        if(!(receiver instanceof ISDSNodesEventListener))
        {
            return;
        } else
        {
            ISDSNodesEventListener listener = (ISDSNodesEventListener)receiver;
            listener.directoryStructureChanged(this);
            return;
        }
    }

    public SDSDirectoryStructureChangedEvent(String sessionId, List parentPaths, List childRefs)
    {
        super(sessionId, parentPaths, childRefs);
    }

    public SDSDirectoryStructureChangedEvent(String sessionId, SDSPath parentPath, SDSReferencable childRef)
    {
        super(sessionId, parentPath, childRef);
    }

    /**
     * The paths and children stay unset here, so both getters return empty lists.
     */
    private SDSDirectoryStructureChangedEvent()
    {
    }
}
