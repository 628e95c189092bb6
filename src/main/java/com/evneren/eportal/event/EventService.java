package com.evneren.eportal.event;

/**
 * Allows clients of the Event Service to see events that occur.
 * <p>
 */
public interface EventService extends PortalEventDistributor {
  /**
   * Adds a receiver together with the filter for the events it receives.
   * @param receiver The receiver.
   * @param filter The filter for the events of the receiver.
   */
  void addReceiver(PortalEventReceiver receiver, PortalEventFilter filter);

}
