package com.evneren.eportal.message;

/**
 * A class implementing this interface is a compliant message handler and should include
 * code in the handleMessage method to process an incoming message. The return type is
 * needed for some messages that require a result.
 */

public interface MessageAdapter {

  /**
   * The base class for all message adapters that have restricted semantics
   * on subclasses.
   */
  public static final String MESSAGEADAPTER_BASE_CLASS =
      "system.message.MessageAdapter";

  /**
   * Receives the whole request, which may hold several messages. Return a result for messages that
   * require one.
   */
  public Object handleMessage(MessageRequest messageReq);
}
