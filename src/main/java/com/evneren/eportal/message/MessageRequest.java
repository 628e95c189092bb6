package com.evneren.eportal.message;

import com.evneren.eportal.component.PWTRequestContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The message request environment.
 */

public interface MessageRequest {

  /**
   * Does this request contain messages with one type ?
   *
   * @return true only if all messages within this request are of the same type,
   * false if otherwise
   */
  boolean hasUniformMessageType();

  /**
   * @return <code>true</code> if the request consists of more than one message, otherwise <code>false</code>
   */
  boolean hasMultipleMessages();

  /**
   * @param type the message type for which to check
   * @return <code>true</code> only if this request contains a message of the given type.
   */
  boolean hasMessageOfType(String type);

  /**
   * @param type the type for which to sort out messages
   * @return a list of messages of the specified type
   */
  List getMessagesOfType(String type);

  /**
   * Utility method to facilitate operation on the first message for
   * singular message requests.
   */
  Message getFirstMessage();

  /**
   * Gets a list of all the messages.
   */
  List getMessages();

  /**
   * JSPInvoke includes JSPs through this response and getServletRequest().
   */
  HttpServletResponse getServletResponse();

  HttpServletRequest getServletRequest();

  /**
   * JSPInvoke uses this to obtain the component manager when resolving a component's request
   * handler.
   */
  PWTRequestContext getPortalRequest();

  /**
   * Gets some meta information for this request
   */
  Object getMeta(Object key);

  /**
   * Sets meta info
   */
  void setMeta(Object key, Object value);

  /**
   * Gets the request id.
   */
  Integer getID();

  /**
   * Identifies the entity that issued this message request
   */
  ComponentNode getSource();

}
