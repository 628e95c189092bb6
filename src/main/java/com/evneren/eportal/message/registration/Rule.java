/*
 * Models a rule bound to a message type and an action type, both held as type-name strings fixed
 * at construction. isApplicableTo reads the request's message type and the action's required type,
 * then checks them against those names using the inheritance cache from the request's component
 * manager. Subclasses supply a map form.
 */
package com.evneren.eportal.message.registration;

import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.message.Action;
import com.evneren.eportal.message.MessageRequest;

import java.util.Map;

public abstract class Rule {
  public static final String KEY_ACTIONTYPE = "actionType";
  public static final String KEY_MESSAGETYPE = "messageType";
  public static final String ACTIONTYPE_ALL = "system.PWTComponent";
  public static final String MESSAGETYPE_ALL = "system.message.Message";

  String m_appliesToMessageType;
  String m_appliesToActionType;

  public String getAppliesToActionType() {
    return m_appliesToActionType;
  }

  public String getAppliesToMessageType() {
    return m_appliesToMessageType;
  }

  public boolean isApplicableTo(Action a_action, MessageRequest a_messageRequest) {
    OCMInheritanceCache ricache = a_messageRequest.getPortalRequest().getComponentManager()
        .getOCMInheritanceCache();
    // The message type is checked against the message-type constraint, and the action's
    // required type against the action-type constraint.
    String messageType = ActionPolicyImpl.getMessageType(a_messageRequest);
    String actionType = a_action.getTypeRequiredForAction();
    String appliesToMessageType = getAppliesToMessageType();

    boolean applies = false;
    // The message type matches by equal name or by assignability, while the action type matches
    // only through classIsAssignableFrom; appliesToMessageType must be non-null because equals is
    // called on it.
    if ((appliesToMessageType.equals(messageType) || ricache.classIsAssignableFrom(
        appliesToMessageType, messageType)) &&
        ricache.classIsAssignableFrom(getAppliesToActionType(), actionType)) {
      applies = true;
    }
    return applies;
  }

  abstract public Map toMap();

  /**
   * Both names are stored as passed, with no check or defaulting.
   */
  public Rule(String a_appliesToMessageType, String a_appliesToActionType) {
    m_appliesToMessageType = a_appliesToMessageType;
    m_appliesToActionType = a_appliesToActionType;
  }
}
