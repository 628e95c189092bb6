package com.evneren.eportal.event;

import com.evneren.event.IEventDistributor;

/**
 * Extends the {@link com.evneren.event.IEventDistributor} interface with
 * a PortalEvent-specific API.
 * <p>
 */
public interface PortalEventDistributor extends IEventDistributor {

  /**
   * Cleans up event distribution after the owner of some receivers was closed.
   */
  void cleanupAfterOwnerClosed(Object owner);
}
