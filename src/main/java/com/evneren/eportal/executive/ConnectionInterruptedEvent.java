package com.evneren.eportal.executive;

import com.evneren.event.IEventReceiver;

/**
 * Event telling executive listeners that the connection to
 * the remote executive has been interrupted.
 */
public class ConnectionInterruptedEvent extends ExecutiveEvent {

  public ConnectionInterruptedEvent() {
    super();
  }

  /**
   * Only ExecutiveEventListener receivers are notified; any other receiver is skipped without
   * error.
   */
  public void visitReceiver(IEventReceiver receiver) {
    if (receiver instanceof ExecutiveEventListener) {
      ((ExecutiveEventListener) receiver).connectionInterrupted(this);
    }
  }

}
