package com.evneren.event;

import java.rmi.Remote;

/**
 *  This receiver accepts events for processing by forwarding them to a local
 *  EventDistributorBuffered instance, which delivers them to the
 *  IEventReceiver we were constructed with.
 */
public class RemoteEventReceiver implements IEventReceiver, Remote {

    // the asynchronous event queue
    EventDistributorBuffered m_incomingQueue = new EventDistributorBuffered();

    public void receiveEvent(Event event)
    {
        // The event goes to the buffered distributor, not straight to the wrapped receiver.
        m_incomingQueue.receiveEvent(event);
    }

    public RemoteEventReceiver(IEventReceiver rcvr) {
        super();

        // this is a queue used to process events in a thread, safely
        // start up the thread

        m_incomingQueue.start();

        // This receiver is the only one registered on the queue.
        m_incomingQueue.addEventReceiver(rcvr);
    }

}
