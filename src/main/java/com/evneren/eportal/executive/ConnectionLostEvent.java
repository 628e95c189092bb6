package com.evneren.eportal.executive;

import com.evneren.event.IEventReceiver;

/**
 * Event telling executive listeners that the connection
 * to the server has been lost.
 */
public class ConnectionLostEvent extends ExecutiveEvent {

  public ConnectionLostEvent() {
    super();
  }

  /**
   * Receivers that are not ExecutiveEventListener instances get no callback for this event.
   */
  public void visitReceiver(IEventReceiver receiver) {
    if (receiver instanceof ExecutiveEventListener) {
      ((ExecutiveEventListener) receiver).connectionLost(this);
    }
  }

}
