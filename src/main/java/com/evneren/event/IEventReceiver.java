package com.evneren.event;

/**
 * IEventReceiver receives events for processing.
 */
public interface IEventReceiver {
    /**
     * Accepts an event for processing.
     * @param event an Event to be processed
     */
    public void receiveEvent(Event event);
}
