/*
 * A node listener that writes each callback and its event's toString to standard output, for
 * tracing. receiveEvent prints a prefix and then lets the event's visitReceiver call back one of
 * the typed methods. The owner given at construction decides shouldCloseOnOwnerClose.
 */
package com.evneren.eportal.directory.event;

import com.evneren.event.Event;

public class SDSNodesEventPrinter implements ISDSNodesEventListener
{

    public void directoryStructureChanged(SDSNodesEvent event)
    {
        System.out.println((new StringBuffer()).append("directoryStructureChanged(").append(event).append(")").toString());
    }

    public void nodesDeleted(SDSNodesEvent event)
    {
        System.out.println((new StringBuffer()).append("nodesDeleted(").append(event).append(")").toString());
    }

    public void nodesAdded(SDSNodesEvent event)
    {
        System.out.println((new StringBuffer()).append("nodesAdded(").append(event).append(")").toString());
    }

    public void nodesSecurityChanged(SDSNodesEvent event)
    {
        System.out.println((new StringBuffer()).append("nodesSecurityChanged(").append(event).append(")").toString());
    }

    public void nodesChanged(SDSNodesEvent event)
    {
        System.out.println((new StringBuffer()).append("nodesChanged(").append(event).append(")").toString());
    }

    /**
     * It uses print without a newline, so a node event's callback output lands on the same line,
     * for example "SDSNodesEventPrinter:receiveEvent()...nodesAdded([...])".
     */
    public final void receiveEvent(Event event)
    {
        System.out.print("SDSNodesEventPrinter:receiveEvent()...");
        event.visitReceiver(this);
    }

    /**
     * It returns true only when an owner was given and it equals obj; with a null owner it always
     * returns false.
     */
    public boolean shouldCloseOnOwnerClose(Object obj)
    {
        return m_owner == null ? false : m_owner.equals(obj);
    }

    /**
     * The owner is set once by the constructor and compared in shouldCloseOnOwnerClose.
     */
    Object m_owner;

    public SDSNodesEventPrinter(Object obj)
    {
        m_owner = obj;
    }
}
