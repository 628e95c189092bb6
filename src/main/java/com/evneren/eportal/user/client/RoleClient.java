/*
 * Wraps a Role delegate and forwards name, managed flag, ID and descendant checks to it, adding an
 * optional RoleClient parent used only to build a slash-separated path string. Equality and
 * hashing are defined by the delegate's ID. The static getRoleClientRef hands out one shared
 * instance whose delegate is replaced on each call.
 */
package com.evneren.eportal.user.client;

import com.evneren.eportal.user.Role;

public class RoleClient implements Role
{
    /**
     * Recurses through parents; a parent named admin with no parent and a child named users give
     * "/admin/users". A RoleClient without a parent yields "/" plus its name.
     */
    public String getStringRef()
    {
        StringBuffer rv = new StringBuffer();
        if( m_parent != null )
            rv.append( m_parent.getStringRef() );
        rv.append( '/' );
        rv.append( getName() );
        return rv.toString();
    }

    public String toString()
    {
        return this.getStringRef();
    }
    /**
     * Both hashCode and equals use getID, so this object equals any Role with the same ID,
     * including one that is not a RoleClient.
     */
    public int hashCode()
    {
        return getID().hashCode();
    }
    public boolean equals( Object o )
    {
        boolean result = false;
        if( o instanceof Role )
            if( getID().equals( ((Role)o).getID() ) )
                result = true;
        return result;
    }

    // Role Interface Implementation
    public boolean isDescendant( Role role )
    {
        // A RoleClient argument is unwrapped so the delegate is always compared with the
        // underlying role.
        if( role instanceof RoleClient )
            return m_serverInstance.isDescendant( ((RoleClient)role).getRole() );
        else
            return m_serverInstance.isDescendant( role );
    }
    public Role getParent()
    {
            return m_parent;
    }
    public String getName()
    {
            return m_serverInstance.getName();
    }
    public boolean isManaged()
    {
            return m_serverInstance.isManaged();
    }
    public Long getID()
    {
            return m_serverInstance.getID();
    }
    // Specific Methods
    public Role getRole() { return m_serverInstance; }
    public void setRole( Role role )
        throws IllegalArgumentException
    {
        if( role != null )
        {
            // Requiring the same ID keeps equals and hashCode unchanged when the delegate is
            // swapped; a null role or a different ID throws IllegalArgumentException.
            if(  m_serverInstance.getID().equals(role.getID()) )
                m_serverInstance = role;
            else
                throw new IllegalArgumentException( ID_NOT_SAME_MESSAGE );
        }
        else
            throw new IllegalArgumentException( NULL_VALUE_MESSAGE );
    }
    public RoleClient( RoleClient parentClient, Role delegate )
    {
        if( delegate != null )
        {
            m_serverInstance = delegate;
            m_parent = parentClient;
        }
        else
            throw new IllegalArgumentException( NULL_VALUE_MESSAGE );
    }
    private RoleClient( Role delegate )
    {
        assignRole( delegate );
    }
    private void assignRole( Role delegate )
    {
        if( delegate != null )
        {
                m_serverInstance = delegate;
        }
        else
                throw new IllegalArgumentException( NULL_VALUE_MESSAGE );
    }
    /**
     ** stores one non-singleton RoleClient.
     ** if it exists, then its role is changed to the role passed in.
     ** if it does not exist, then a RoleClient object is created from
     ** role and returned.
     */
    public static RoleClient getRoleClientRef( Role role )
    {
        // The shared holder is created on the first call; later calls replace its delegate with no
        // ID check, so a reference kept from an earlier call changes its ID, hash code and name.
        if( c_roleHolder == null )
            c_roleHolder = new RoleClient( role );
        else
            c_roleHolder.assignRole( role );
        return c_roleHolder;
    }
    private int m_hashCode;
    private RoleClient m_parent;
    private Role m_serverInstance;
    private static RoleClient c_roleHolder;
    private static final String NULL_VALUE_MESSAGE = "Role can not be null.";
    private static final String ID_NOT_SAME_MESSAGE = "Role IDs are not the same";
}
