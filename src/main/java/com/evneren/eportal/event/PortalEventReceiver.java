package com.evneren.eportal.event;

import com.evneren.event.IEventReceiver;

/**
 * An event receiver that can tell whether it should be closed when its
 * owner is closed.
 * <p>
 */
public interface PortalEventReceiver extends IEventReceiver {
  /**
   * Should the receiver close when the given owner closes?
   */
  boolean shouldCloseOnOwnerClose(Object owner);
}
