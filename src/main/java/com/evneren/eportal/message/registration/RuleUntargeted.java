/*
 * Holds a delivery rule for actions that have no specific target component. Besides the message
 * and action types, it records whether such actions are shown and the location list where they are
 * placed. ActionPolicyImpl uses it when no matching node took an action: it adds the action at
 * getLocation() only if isVisible() is true and the action has a static action. fromMap and toMap
 * convert it to and from the Map form kept by PolicyStorage.
 */
package com.evneren.eportal.message.registration;

import com.evneren.eportal.message.Location;
import com.evneren.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleUntargeted extends Rule {

	boolean m_visibility;
	/**
	 * Built by Location.fromString and written back by Location.toString in toMap.
	 */
	List/* of Strings */ m_location;
	
	public static final String KEY_VISIBLE = "visible";
    public static final String KEY_LOCATION = "location";

    /**
     * ActionPolicyImpl builds its default rule from these keys only when both are set; otherwise
     * it falls back to the hardcoded rule with location new and visibility true. Visibility counts
     * as true when the value starts with t in any case, so True gives true and yes gives false.
     */
    public static final String  CONFIG_VISIBILITY_KEY    = "message.deliverypolicy.untargeted.visibility";
    public static final String  CONFIG_LOCATION_KEY      = "message.deliverypolicy.untargeted.location";
    
	public static RuleUntargeted fromMap(Map digested) {
		String appliesToMessageType = (String) digested.get("messageType");
		String appliesToActionType = (String) digested.get("actionType");
		List location = Location.fromString((String) digested.get(KEY_LOCATION));
		// The visible entry must be present and must be a Boolean, since the cast and unboxing
		// expect the form that toMap writes.
		boolean visibility = ((Boolean)digested.get(KEY_VISIBLE)).booleanValue();
		
		RuleUntargeted result = new RuleUntargeted(
			appliesToMessageType,
			appliesToActionType,
			location,
			visibility);
			
		return result;
	}
	
	public Map toMap() {
		Map result = new HashMap();

		result.put("messageType", getAppliesToMessageType());
		result.put("actionType", getAppliesToActionType());
		result.put(KEY_LOCATION, Location.toString(getLocation()));
		// Stored as a Boolean object so that it matches the cast in fromMap.
		result.put(KEY_VISIBLE, new Boolean(isVisible()));
		
		return result;
	}
    
    public String toString() {
        return new StringBuffer()
            .append("<").append(Utility.getClassName(this))
            .append(" appliesToMessageType=").append(m_appliesToMessageType)
            .append(" appliesToActionType=").append(m_appliesToActionType)
            .append(" location=").append(m_location)
            .append(" visibility=").append(m_visibility)
            .append("/>")
            .toString();
    }
    
    public boolean isVisible() {
        return m_visibility;
    }
    
    public List getLocation() {
        return m_location;
    }

    /**
     * Use this constructor if you already have an ocm type
     *
     */
    public RuleUntargeted(String appliesToMessageType, String appliesToActionType, List location, boolean visibility) { 
        super(appliesToMessageType, appliesToActionType);
        m_location = location;
        m_visibility = visibility;
    }

    /**
     * Applies to all component actions.
     */
    public RuleUntargeted(String appliesToMessageType, List location, boolean visibility) {
        // The action type defaults to system.PWTComponent, the same root type the one-argument
        // RuleTargeted constructor uses.
        this(appliesToMessageType, "system.PWTComponent", location, visibility);
    }

}
