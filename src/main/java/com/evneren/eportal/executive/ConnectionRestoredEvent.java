package com.evneren.eportal.executive;

import com.evneren.event.IEventReceiver;

/**
 * Event telling executive listeners that the connection
 * to the remote executive has been restored.
 */
public class ConnectionRestoredEvent extends ExecutiveEvent {

  public ConnectionRestoredEvent() {
    super();
  }

  /**
   * Dispatches to connectionRestored only for ExecutiveEventListener receivers; others are
   * ignored.
   */
  public void visitReceiver(IEventReceiver receiver) {
    if (receiver instanceof ExecutiveEventListener) {
      ((ExecutiveEventListener) receiver).connectionRestored(this);
    }
  }

}
