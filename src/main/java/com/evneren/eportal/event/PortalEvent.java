/*
 * Abstract base for portal events that passes its session id and up to four value holders
 * unchanged to BasePortalEvent, so each subclass picks the constructor that matches how many
 * values it carries.
 */
package com.evneren.eportal.event;

import com.evneren.eportal.event.impl.BasePortalEvent;
import com.evneren.eportal.type.PortalValueHolder;

/**
 * The base class of all events in the system.
 * <p>
 */
public abstract class PortalEvent extends BasePortalEvent {

  /**
   * Constant session id shared by subclasses, so every event built with it reports the same id.
   */
  protected static final String LOCAL_EVENT_SESSION_ID = "-99";

  protected PortalEvent(String sessionId, PortalValueHolder valueHolderA,
                        PortalValueHolder valueHolderB,
                        PortalValueHolder valueHolderC,
                        PortalValueHolder valueHolderD) {
    super(sessionId, valueHolderA, valueHolderB, valueHolderC, valueHolderD);
  }

  protected PortalEvent(String sessionId, PortalValueHolder valueHolderA,
                        PortalValueHolder valueHolderB,
                        PortalValueHolder valueHolderC) {
    super(sessionId, valueHolderA, valueHolderB, valueHolderC);
  }

  protected PortalEvent(String sessionId, PortalValueHolder valueHolderA,
                        PortalValueHolder valueHolderB) {
    super(sessionId, valueHolderA, valueHolderB);
  }

  protected PortalEvent(String sessionId, PortalValueHolder valueHolderA) {
    super(sessionId, valueHolderA);
  }

  protected PortalEvent(String sessionId) {
    super(sessionId);
  }

  /**
   * The no-argument constructor leaves the session id and value holders to whatever
   * BasePortalEvent sets by default.
   */
  protected PortalEvent() {
    super();
  }
}
