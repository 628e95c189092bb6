package com.evneren.event;

/**
 * An IEventDistributor is an object which distributes events to registered event receivers.
 */
public interface IEventDistributor {

    /**
     * Registers an event receiver with this distributor.
     * @param rcvr a receiver to which this distributor delivers events
     */
    public void addEventReceiver(IEventReceiver rcvr);

    /**
     * Unregisters an event receiver, so that no more events will be submitted to it.
     * @param rcvr a receiver previously registered with this distributor
     */
    public void removeEventReceiver(IEventReceiver rcvr);
}
