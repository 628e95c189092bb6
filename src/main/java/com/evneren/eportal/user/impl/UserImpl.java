/*
 * Represents a user identified by a domain and a user ID. Equality compares both parts with any
 * User, while the hash code and string form come from the system reference "domain?userID", which
 * is built and cached on first use. A user given a Domain object is marked managed; a user given
 * only a domain name is unmanaged, and that name is turned into a Domain through
 * UserPackageToolkitImpl.makeDomain.
 */
package com.evneren.eportal.user.impl;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;

class UserImpl implements User
{
  public int hashCode()
  {
    // Cached after the first call; a reference whose hash is 0 is recomputed each time.
    if (m_hashCode == 0)
      m_hashCode = getSystemUniqueRef().hashCode();
    return m_hashCode;
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (! (o instanceof User))
      return false;
    User another = (User) o;
    // Uses the domain's equals, which for DomainImpl compares names, so users from different
    // Domain instances with the same name and ID are equal.
    return m_domain.equals(another.getDomain()) &&
           m_userID.equals(another.getID());
  }

  public String toString()
  {
    return getSystemUniqueRef();
  }

  /**
   * Domain "corp" with user ID "u1" gives "corp?u1"; a null part is appended as the text "null".
   */
  public static String createSystemRefString (String domain, String userID)
  {
    return new StringBuffer().append(domain).append("?").append(userID).toString();
  }

  public String getSystemUniqueRef()
  {
    if (m_systemRef == null)
      m_systemRef = createSystemRefString(m_domain.getName(), m_userID);
    return m_systemRef;
  }

  public String getID()
  {
    return m_userID;
  }

  public Domain getDomain()
  {
    return m_domain;
  }

  private transient int m_hashCode = 0;
  private transient String m_systemRef;
  private Domain m_domain;
  private boolean m_isManaged;
  private String m_userID;
  private Integer m_userType = null;
    private static final int SELF_PROVISIONING = 2;
  private static final int RESTRICTED = 1;
  private static final int NORMAL = 0;

  private UserImpl(Domain d, String userID, boolean isManaged)
  {
    m_domain = d;
    m_userID = userID;
    m_isManaged = isManaged;
    // The user type starts at 0, the same value as NORMAL.
    m_userType = new Integer(0);
  }

  UserImpl (Domain d, String userID)
  {
    this(d, userID, true);
  }

  UserImpl(String domainName, String userID)
  {
    this(UserPackageToolkitImpl.makeDomain(domainName), userID, false);
  }
 }
