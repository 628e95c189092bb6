/*
 * Holds a delivery rule for actions aimed at a specific component: it pairs the message and action
 * types it applies to with a behavior string, and converts itself to and from a Map for storage.
 * ActionPolicyImpl reads the behavior. With off, targeted delivery is skipped; with autoexecute,
 * actions are marked for automatic execution. Any other value, such as choose, leaves them
 * unmarked.
 */
package com.evneren.eportal.message.registration;

import com.evneren.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class RuleTargeted extends Rule {
	String m_actionBehavior;		//One of: autoexecute, choose, off

    public static final String  KEY_BEHAVIOR    = "behavior";
    
    public static final String  BEHAVIOR_AUTOEXECUTE = "autoexecute";
    public static final String  BEHAVIOR_CHOOSE = "choose";
    public static final String  BEHAVIOR_OFF    = "off";
    
    /**
     * ActionPolicyImpl reads this property for its default targeted rule. When the property is
     * absent, it uses the hardcoded autoexecute rule instead.
     */
    public static final String  CONFIG_BEHAVIOR_KEY  = "message.deliverypolicy.targeted.behavior";
    
	/**
	 * Reads the same three keys that toMap writes, so a rule survives a round trip through
	 * PolicyStorage. The behavior is not checked against the constants, and a missing key becomes
	 * a null field.
	 */
	public static RuleTargeted fromMap(Map digested) {
		String appliesToMessageType = (String) digested.get("messageType");
		String appliesToActionType = (String) digested.get("actionType");
		String behavior	= (String) digested.get(KEY_BEHAVIOR);
		
		RuleTargeted result = new RuleTargeted(
			appliesToMessageType,
			appliesToActionType,
			behavior);
			
		return result;
	}
	
	public Map toMap() {
		Map result = new HashMap();

		result.put("messageType", getAppliesToMessageType());
		result.put("actionType", getAppliesToActionType());
		result.put(KEY_BEHAVIOR, getBehavior());
		
		return result;
	}
    
    public String toString() {
        return new StringBuffer()
            .append("<").append(Utility.getClassName(this))
            .append(" appliesToMessageType=").append(m_appliesToMessageType)
            .append(" appliesToActionType=").append(m_appliesToActionType)
            .append(" behavior=").append(m_actionBehavior)
            .append("/>")
            .toString();
    }
    
    public String getBehavior() {
        return m_actionBehavior;
    }

    /**
     * Use this constructor if you already have an ocm type
     *
     */
    public RuleTargeted(String appliesToMessageType, String appliesToActionType, String behavior) {
        super(appliesToMessageType, appliesToActionType);
        m_actionBehavior = behavior;
    }

    /**
     * Applies the given behavior to all messages and all component actions.
     */
    public RuleTargeted(String behavior) {
        // Uses the root types system.message.Message and system.PWTComponent. getMessageType uses
        // the same message root as its match-all type.
        this("system.message.Message", "system.PWTComponent", behavior);
    }
}
