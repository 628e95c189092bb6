package com.evneren.eportal.user;

import com.evneren.eportal.user.impl.RoleImpl;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * An ActorExpression specifies criteria for matching Actor's.
 */
public class ActorExpression implements Serializable
{
    ///////////////////////////////////////////////////////////////////////
    //  Instance Data
    ///////////////////////////////////////////////////////////////////////
    
    // User used for matching, can be null
    User m_user;
    
    // Domain used for matching, can be null
    Domain m_domain;
    
    // true if m_role should match m_role and all of its sub roles
    boolean m_affectsSubRoles = false;
    
    // Role used for matching, can be null
    Role m_role;
    
    // cached hash code
    private int m_hashCode = 0;
    
    // cached String form of the expression
    private transient String m_expressionString;
    
    // cached String form of the role expression
    private transient String m_roleExpression;
    
    // cached String form of user expression
    private transient String m_userExpression;
    
    // cached String form of domain expression
    private transient String m_domainExpression;
    
    ///////////////////////////////////////////////////////////////////////
    //  Static Data
    ///////////////////////////////////////////////////////////////////////
    
    // Character used to denote a wildcard value
    private static final String WILDCARD = "*";
    
    ///////////////////////////////////////////////////////////////////////
    //  Instance Methods and Classes
    ///////////////////////////////////////////////////////////////////////
    
    /**
     * Checks if an actor matches this expression.
     *
     * @return true if the actor satifies the expression, false otherwise.
     */
    public boolean matches(Actor actor)
    {
        boolean matches = true;
        
        if (m_user != null)
        {
            User user = actor.getUser();
            matches = m_user.equals(user);
        }
        
        if (matches && (m_domain != null))
        {
            Domain domain = actor.getUser().getDomain();
            matches = m_domain.equals(domain);
        }
        
        if (matches && (m_role != null))
        {
            RoleImpl role = (RoleImpl) actor.getRole();
            boolean found = false;
            List roles = role.getFlattened();
            Iterator i = roles.iterator();
            while (i.hasNext())
            {
                Role r = (Role) i.next();
                
                if (m_role.equals(r))
                {
                    found = true;
                    break;
                }
                else if (m_affectsSubRoles && (m_role.isDescendant(r)))
                {
                    found = true;
                    break;
                }
            }
            matches = matches && found;
        }
        
        return matches;
    }
    
    /**
     * Get the hash code for the ActorExpression
     *
     * @return the hash code for the ActorExpression
     */
    public int hashCode()
    {
        if (m_hashCode == 0)
        {
            m_hashCode = this.toString().hashCode();
        }
        return m_hashCode;
    }
    
    /**
     * Compare an ActorExpression with another object for its equality.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if ( (obj != null) && (obj instanceof ActorExpression) )
        {
            ActorExpression exp = (ActorExpression) obj;
            if (m_role == null)
            {
                if (exp.m_role != null)
                {
                    return false;
                }
            }
            else
            if (!m_role.equals(exp.m_role))
            {
                return false;
            }
            if (m_domain == null)
            {
                if (exp.m_domain != null)
                {
                    return false;
                }
            }
            else
            if (!m_domain.equals(exp.m_domain))
            {
                return false;
            }
            if (m_user == null)
            {
                if (exp.m_user != null)
                {
                    return false;
                }
            }
            else
            if (!m_user.equals(exp.m_user))
            {
                return false;
            }                        
            if (m_role != null && m_affectsSubRoles != exp.m_affectsSubRoles)
            {
                return false;
            }
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Get the String form of this ActorExpression.
     */
    public String toString()
    {
        if (m_expressionString == null)
        {
            StringBuffer buf = new StringBuffer(getRoleExpression());
            buf.append(":");
            buf.append(getDomainExpression());
            buf.append("?");
            buf.append(getUserExpression());
            m_expressionString = buf.toString();
        }
        return m_expressionString;
    }
    
    /**
     * Parse the specified String expression into the three parts of an
     * ActorExpression.
     */
    private void parseExpression(String exp)
    {
        String roleString = exp;
        try
        {
            
            int roleSep = roleString.indexOf(":");
            String role = roleString.substring(0, roleSep);
            String dAndU = roleString.substring(roleSep + 1);
            
            if (role.endsWith(WILDCARD))
            {
                m_affectsSubRoles = true;
                role = role.substring(0, role.length() - 1);
            }
            else
            {
                m_affectsSubRoles = false;
            }
            m_role = UserPackageToolkit.makeRoleFromAbsoluteString(role);
            
            int udSep = dAndU.indexOf("?");
            String domain = dAndU.substring(0, udSep);
            String user = dAndU.substring(udSep + 1);
            if (domain.equals(WILDCARD))
            {
                m_domain = null;
            }
            else
            {
                m_domain = UserPackageToolkit.makeDomain(domain);
            }
            
            if (user.equals(WILDCARD))
            {
                m_user = null;
            }
            else
            {
                m_user = UserPackageToolkit.makeUser(domain, user);
            }
        }
        catch (Exception e)
        {
            m_affectsSubRoles = true;
            m_role = null;
            m_domain = null;
            m_user = null;
        }
    }
    
    /**
     * Whether all users match.
     */
    public boolean matchesAllUserids()
    {
        return (m_user == null);
    }
    
    /**
     * Whether all domains match.
     */
    public boolean matchesAllDomains()
    {
        return (m_domain == null);
    }
    
    /**
     * Whether all roles match.
     */
    public boolean matchesAllRoles()
    {
        return (m_role == null);
    }
    
    /**
     * Get the User portion of the expression in String form.
     */
    public String getUserExpression()
    {
        if (m_userExpression == null)
        {
            String exp = null;
            if (m_user != null)
            {
                exp = m_user.getID();
            }
            else
            {
                exp = WILDCARD;
            }
            m_userExpression = exp;
        }
        return m_userExpression;
    }
    
    /**
     * Get the underlying User Object in the expression.
     */
    public User getUser()
    {
        return m_user;
    }
    
    /**
     * Get the Domain portion of the expression in String form.
     */
    public String getDomainExpression()
    {
        if (m_domainExpression == null)
        {
            String exp = null;
            if (m_domain != null)
            {
                exp = m_domain.getID();
            }
            else
            {
                exp = WILDCARD;
            }
            
            m_domainExpression = exp;
        }
        return m_domainExpression;
    }
    
    /**
     * Get the underlying Domain Object in the expression.
     */
    public Domain getDomain()
    {
        return m_domain;
    }
    
    /**
     * Does this expression describe an expression about all of the
     * sub roles of the top role in this expression.
     */
    public boolean affectsSubRoles()
    {
        return m_affectsSubRoles;
    }
    
    /**
     * Get the Role portion of the expression in String form.
     */
    public String getRoleExpression()
    {
        if (m_roleExpression == null)
        {
            StringBuffer exp = null;
            if (m_role != null)
            {
                String roleString = m_role.toString();
                exp = new StringBuffer(roleString);
                if (!roleString.endsWith("/"))
                {
                    exp.append("/");
                }
                
                if (m_affectsSubRoles)
                {
                    exp.append(WILDCARD);
                }
            }
            else
            {
                exp = new StringBuffer(WILDCARD);
            }
            m_roleExpression = exp.toString();
        }
        return m_roleExpression;
    }
    
    /**
     * Get the underlying Role Object in the expression.
     */
    public Role getRole()
    {
        return m_role;
    }
    
    /**
     * Create an ActorExpression from a Role, a sub role flag, a Domain and a User.
     * When a User is given, its Domain is used instead of the given one.
     */
    public ActorExpression(Role role, boolean doSubs, Domain dom, User user)
    {
        m_role = role;
        m_affectsSubRoles = doSubs;
        if (user == null)
        {
            m_domain = dom;
        }
        else
        {
            m_domain = user.getDomain();
        }
        m_user = user;
    }
    
    /**
     * Create an ActorExpression from a Role, a boolean telling whether
     * the ActorExpression should affect sub roles and a Domain.
     *
     * @param r The Role to use for the ActorExpression.
     */
    public ActorExpression(Role r, boolean affectSub, Domain d)
    {
        m_role = r;
        m_affectsSubRoles = affectSub;
        m_domain = d;
        m_user = null;
    }
    
    /**
     * Create an ActorExpression from a String
     *
     * @param exp The String expression.
     */
    public ActorExpression(String exp)
    {
        parseExpression(exp);
    }
    
    /**
     * Create an ActorExpression from a Role, a sub role flag and a User;
     * the Domain is taken from the User.
     */
    public ActorExpression(Role r, boolean af, User u)
    {
        m_role = r;
        m_affectsSubRoles = af;
        if (u == null)
        {
            m_domain = null;
        }
        else
        {
            m_domain = u.getDomain();
        }
        m_user = u;
    }
}
