package com.evneren.eportal.directory.event;

import com.evneren.eportal.event.PortalEventReceiver;

/**
 * One callback per SDSNodesEvent subtype; each event's visitReceiver calls the matching method on
 * the listener.
 */
public interface ISDSNodesEventListener
    extends PortalEventReceiver
{

    public abstract void directoryStructureChanged(SDSNodesEvent sdsnodesevent);

    public abstract void nodesDeleted(SDSNodesEvent sdsnodesevent);

    public abstract void nodesAdded(SDSNodesEvent sdsnodesevent);

    public abstract void nodesSecurityChanged(SDSNodesEvent sdsnodesevent);

    public abstract void nodesChanged(SDSNodesEvent sdsnodesevent);
}
