package com.evneren.event;

import java.io.Serializable;

/**
 * An Event is an object that is delivered to event receivers.
 *
 * It exposes a callback method for Event cross dispatch.
 */
public abstract class Event implements Serializable {

    /**
     * The callback method for event dispatching to receivers.
     * @param rcvr a receiver that can accept this event
     */
    public abstract void visitReceiver(IEventReceiver rcvr);
}
