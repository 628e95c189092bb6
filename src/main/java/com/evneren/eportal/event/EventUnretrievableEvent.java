package com.evneren.eportal.event;

/**
 * Signals that events could not be retrieved.
 * <p>
 */
public class EventUnretrievableEvent extends EventServiceEvent {

  /**
   * Constructs an instance of <code>EventUnretrievableEvent</code>.
   */
  public EventUnretrievableEvent() {
  }

}
