/*
 * Collects customization data for one user: a map from actor role to a string value, plus a
 * separate PortalValueHolder, tied to the user given at construction.
 */
package com.evneren.eportal.user.customization.xml;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.User;

import java.util.HashMap;
import java.util.Map;

public class UserDataHolder {

    private Map m_userInRoleData = null;
    private PortalValueHolder m_value = null;
    private User m_user  = null;

    public Map getActorData() {
        return m_userInRoleData;
    }

    public void addActorData(Actor actor, String value) {
        // Keyed by role, so a later actor with the same role overwrites the earlier value.
        m_userInRoleData.put(actor.getRole(),value);
    }

    public PortalValueHolder getValue() {
        return m_value;
    }

    public void setValue(PortalValueHolder value) {
        m_value = value;
    }

    public String getUserID() {
        return m_user.getID();
    }


    public UserDataHolder(User user) {
        // 50 is only the starting capacity; the map still grows past it.
        m_userInRoleData = new HashMap(50);
        m_user = user;
    }


}
