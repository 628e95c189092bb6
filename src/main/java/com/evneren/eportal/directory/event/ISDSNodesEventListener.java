/*
 * Listener contract for directory node events, with one callback per kind of change, each taking
 * an SDSNodesEvent, and inheriting PortalEventReceiver.
 */
package com.evneren.eportal.directory.event;

import com.evneren.eportal.event.PortalEventReceiver;

public interface ISDSNodesEventListener
    extends PortalEventReceiver
{

    public abstract void directoryStructureChanged(SDSNodesEvent event);

    public abstract void nodesDeleted(SDSNodesEvent event);

    public abstract void nodesAdded(SDSNodesEvent event);

    public abstract void nodesSecurityChanged(SDSNodesEvent event);

    public abstract void nodesChanged(SDSNodesEvent event);
}
