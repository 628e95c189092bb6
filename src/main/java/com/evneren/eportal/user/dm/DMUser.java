/*
 * Persistent user record of a domain, identified by domain name and user id. Role links are kept
 * in a lazily loaded map from role id to RoleUserAssoc; an entry can exist only to hold role
 * custom data, so "assigned" is a flag on the entry, not its presence. getOrCreateRoleData,
 * assignRole and removeRoleAssoc all work on that same map, and getUser caches the matching User
 * object.
 */
package com.evneren.eportal.user.dm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;
import org.eclipse.persistence.sessions.UnitOfWork;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.impl.UserPackageToolkitImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DMUser {

    public int hashCode() {
        return getSystemUniqueRef().hashCode();
    }

    public String toString() {
        return getSystemUniqueRef().toString();
    }

    /**
     * Equal to any object whose toString matches the unique ref, so the String "corp?alice" equals
     * the user alice in domain corp; a null argument throws inside and yields false.
     */
    public boolean equals(Object o) {
        try {
            return getSystemUniqueRef().toString().equals(o.toString());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Joins the domain name and user id with "?", giving "corp?alice" for user alice in domain
     * corp; hashCode, toString and equals all use it.
     */
    public Object getSystemUniqueRef() {
        String s;
        try {
            s = (new StringBuffer()).append(getDomain().getName()).append("?").append(getUserID()).toString();
        }
        finally { }
        return new String(s);
    }

    /**
     * Returns the custom data of the user's link to the role, creating an unassigned link first
     * when create is true; returns null when no link exists and create is false.
     */
    CustomData getOrCreateRoleData(DMRoleNode associatedRole, boolean create, UnitOfWork uow) {
        Long id = associatedRole.getID();
        CustomData customData = null;
        Map roleAssocs = (Map)m_roles.getValue();
        RoleUserAssoc assoc = (RoleUserAssoc)roleAssocs.get(id);
        if (assoc == null && create) {
            assoc = new RoleUserAssoc(this, associatedRole, false, uow);
            // The link is stored under its own map key, which lookups here expect to equal the
            // role id.
            roleAssocs.put(assoc.getMapKey(), assoc);
        }
        if (assoc != null)
            customData = assoc.getRoleAssocData();
        return customData;
    }

    CustomData getCustomData() {
        return m_customData;
    }

    boolean isAssignedToRoleId(Long roleId) {
        try {
            Map roleAssocs = (Map)m_roles.getValue();
            RoleUserAssoc assoc = (RoleUserAssoc)roleAssocs.get(roleId);
            // True only for a link flagged assigned; a link created just for custom data returns
            // false.
            return assoc != null && assoc.isAssigned();
        }
        finally {
        }
    }

    boolean isAssignedToRole(DMRoleNode role) {
        try {
            Long roleId = role.getID();
            return isAssignedToRoleId(roleId);
        }
        finally {
        }
    }

    void removeRoleAssoc(DMRoleNode role, UnitOfWork uow) {
        try {
            Map roleAssocs = getRoleAssocMap();
            // Drops the whole link, so the user's custom data for that role goes with it;
            // unassignRole uses this.
            RoleUserAssoc assoc = (RoleUserAssoc)roleAssocs.remove(role.getID());
            assoc = null;
        }
        finally {
        }
    }

    void unassignRole(DMRoleNode role, UnitOfWork uow) {
        removeRoleAssoc(role, uow);
    }

    void assignRole(DMRoleNode role, UnitOfWork uow) {
        try {
            Map roleAssocs = getRoleAssocMap();
            RoleUserAssoc assoc = (RoleUserAssoc)roleAssocs.get(role.getID());
            if (assoc == null) {
                assoc = new RoleUserAssoc(this, role, true, uow);
                roleAssocs.put(assoc.getMapKey(), assoc);
            } else {
                // Reusing the existing link keeps any custom data it already holds.
                assoc.setAssigned(true);
            }
        }
        finally {
        }
    }

    Map getRoleAssocMap() {
        Map roleAssocs = null;
        try {
            roleAssocs = (Map)m_roles.getValue();
        }
        finally {
        }
        return roleAssocs;
    }

    Collection getAssignedRoles() {
        try {
            Map roleAssocs = (Map)m_roles.getValue();
            Collection assocs = roleAssocs.values();
            Collection assignedRoles = new ArrayList(assocs.size());
            for (Iterator iter = assocs.iterator(); iter.hasNext(); ) {
                RoleUserAssoc assoc = (RoleUserAssoc)iter.next();
                if (assoc.isAssigned()) {
                    assignedRoles.add(assoc.getRole());
                }
            }
            return assignedRoles;
        }
        finally {
        }
    }

    public void setPassword(String password) {
        m_password = password;
    }

    public String getPassword() {
        return m_password;
    }

    public String getUserID() {
        return m_userID;
    }

    public ADMDomain getDMDomain() {
        return m_domain;
    }

    public Domain getDomain() {
        return m_domain.toDomain();
    }

    /**
     * Built from domain and user id on first call and reused after; the field is transient.
     */
    public User getUser() {
        try {
            if (m_user == null)
                m_user = UserPackageToolkitImpl.makeUser(getDomain(), getUserID());
        }
        finally {
        }
        return m_user;
    }

    public DMUser(ADMDomain domain, String userid) {
        this();
        m_domain = domain;
        m_userID = userid;
        // A new user starts with an empty role map and fresh user custom data.
        m_roles.setValue(new HashMap(10));
        m_customData = new UserCustomData();
    }

    public DMUser() {
        m_roles = new ValueHolder();
    }

    protected transient User m_user;
    public String m_userID;
    public String m_password;
    public ADMDomain m_domain;
    /**
     * Holds the map from role id to RoleUserAssoc, read through getValue.
     */
    public ValueHolderInterface m_roles;
    public UserCustomData m_customData;
}
