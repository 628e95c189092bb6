/*
 * Represents a domain identified only by its name, which supplies its equality, hash code, ID and
 * string form; the constructors also set whether it is editable and managed.
 */
package com.evneren.eportal.user.impl;

import com.evneren.eportal.user.Domain;

class DomainImpl implements Domain
{

  /**
   * The hash code is computed once and cached; a name whose hash is 0 is recomputed on every call.
   */
  public int hashCode()
  {
    if (m_hashCode == 0)
      m_hashCode = m_domainName.hashCode();
    return m_hashCode;
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null)
      return false;
    // Any Domain implementation can be equal to this one when getName matches, so the two sides of
    // the comparison need not be the same class.
    if (! (o instanceof Domain))
      return false;
    Domain another = (Domain) o;
    return m_domainName.equals(another.getName());
  }
  
  public String toString()
  {
    return m_domainName;
  }
  
  // The domain name serves as the ID
  public String getID ()
  {
    return m_domainName;
  }

  public boolean isEditable() {
	    return m_isEditable;
	}

  public String getName ()
  {
    return m_domainName;
  }

  private transient int     m_hashCode = 0;
  private String          m_domainName;
  private boolean         m_isManaged;
  private boolean         m_isEditable;

  private DomainImpl (String domainName, boolean isEditable, boolean isManaged)
  {
    m_domainName = domainName;
    m_isEditable = isEditable;
    m_isManaged  = isManaged;
  }

  /**
   * Domains built with an explicit editable flag are marked managed.
   */
  DomainImpl (String domainName, boolean isEditable)
  {
    this(domainName, isEditable, true);
  }

  /**
   * A domain built from a name alone is neither editable nor managed.
   */
  DomainImpl (String domainName)
  {
    this(domainName, false, false);
  }
  
}
