package com.evneren.eportal.user;

import java.io.Serializable;

/**
 * <p/>
 * An Actor pairs a User with the Role the user acts in.
 */
public class Actor implements Serializable
{
    User m_user;
    Role m_role;
    
    /**
     * Get an Actor's hash code
     */
    public int hashCode()
    {
        return m_user.hashCode();
    }
    
    /**
     * Compare an Actor with another object for its equality.
     */
    public boolean equals(Object sa)
    {
        if (sa != null)
        {
            if (sa == this)
            {
                return true;
            } else if (sa instanceof Actor)
            {
                Actor user = (Actor) sa;
                if (m_user.equals(user.m_user) && m_role.equals(user.m_role))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Return the String form of the Actor
     */
    public String toString()
    {
        String roleName = m_role != null ? m_role.toString() : "";
        String userName = m_user != null ? m_user.toString() : "";
        return new StringBuffer().append(roleName).append(":").append(userName).toString();
    }
    
    /**
     * Get the Actor's underlying user.
     */
    public User getUser()
    {
        return m_user;
    }
    
    /**
     * Get the Actor's underlying role.
     */
    public Role getRole()
    {
        return m_role;
    }
    
    /**
     * Create a new Actor with the specified Role and User.
     */
    public Actor(Role role, User user)
    {
        m_role = role;
        m_user = user;
    }
}
