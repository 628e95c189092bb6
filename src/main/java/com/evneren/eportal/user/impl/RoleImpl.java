/*
 * Models a role that sits in a chain of parents. It is identified either by a numeric id (a
 * managed role) or by its name together with its parent (an unmanaged role). Two managed roles
 * compare by id; in every other case, names are compared and then parents, recursively up the
 * chain. The string reference joins the chain of names with slashes and is cached on first use.
 * The default flattened list holds only this role, while AllRolesRoleImpl fills the
 * package-visible m_flattenedRoles with other roles.
 */
package com.evneren.eportal.user.impl;

import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.util.ArrayList;
import java.util.List;

public class RoleImpl implements Role {
  
    /**
     * Derived from the id's intValue and cached, so every unmanaged role hashes to 0, and an id
     * whose int value is 0 is recomputed on each call.
     */
    private transient int     m_hashCode = 0;
    private transient String m_stringRef;
    List m_flattenedRoles;
    String          m_name;
    Long          m_id;
    Role          m_parent;

    @Override
    public int hashCode() {
        if (m_hashCode == 0 && m_id != null)
            m_hashCode = m_id.intValue();
        return m_hashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (! (o instanceof RoleImpl)) {
            return false;
        }
        RoleImpl another = (RoleImpl) o;
        // When only one of the two roles is managed, the comparison falls through to names and
        // parents; a null name throws a NullPointerException.
        if (isManaged() && another.isManaged()) {
            return m_id.equals(another.m_id);
        }
        if (!m_name.equals(another.m_name)) {
            return false;
        }
        if (m_parent == null && another.m_parent == null) {
            return true;
        }
        if (m_parent == null || another.m_parent == null) {
            return false;
        }
        return m_parent.equals(another.getParent());
    }

    @Override
    public String toString() {
        return getStringRef();
    }

    /**
     * Computes and caches the string representation of the role.
     * @return the full chained String representation.
     */
    @Override
    public String getStringRef () {
        // Prepends the parent's cached reference. For example, a root named "a" gives "/a", and
        // its child named "b" gives "/a/b".
        if (m_stringRef == null) {
            StringBuffer buff = new StringBuffer();
            if (m_parent != null)
                buff.append(m_parent.getStringRef());
            buff.append('/');
            buff.append(m_name);
            m_stringRef = buff.toString();
        }
        return m_stringRef;
    }

    @Override
    public boolean isManaged () {
        return m_id != null;
    }

    /**
     * Determine if the role provided is this role or one of its descendants.
     * @param parent the role to check.
     * @return true if the given role or one of its ancestors equals this role.
     */
    @Override
    public boolean isDescendant (Role parent) {
        // The argument is the candidate role, whatever its name says. The method walks up the
        // candidate's ancestors and compares each one with this role. For example, with this role
        // "/a", the candidate "/a/b/c" checks c, then b, then a, and returns true.
        if (this == parent || equals(parent))
            return true;
        if (parent == null)
            return false;
        parent = parent.getParent();
        if (parent == null)
            return false;
        return isDescendant(parent);
    }

    @Override
    public String getName() { return m_name; }

    public void setID (Long id) {
        m_id = id;
    }

    @Override
    public Long getID() { return m_id; }

    @Override
    public Role getParent() { return m_parent; }


    /**
     * Flatten the specified role.
     * This implementation constructs a list containing only this role.
     */
    public List getFlattened() {
        // Built on first call as a one-element list containing this role; later calls return the
        // same list.
        if (m_flattenedRoles == null) {
            m_flattenedRoles = new ArrayList(1);
            m_flattenedRoles.add(this);
        }
        return m_flattenedRoles;
    }

    /**
     * A plain role needs no user-specific flattening, so this does nothing and isFlattened always
     * reports true.
     */
    public void flatten (UserService userService,
                         User        user)
    {
    }

    public boolean isFlattened ()
    {
        return true;
    }

    protected RoleImpl (Role parent, Long id, String name) {
        super();
        m_parent = parent;
        m_id     = id;
        m_name   = name;
    }

    /**
     * Creates an unmanaged role, identified by its name and parent because the id is null.
     */
    RoleImpl (Role parent, String name) {
        this(parent, null, name);
    }
}
