/*
 * Extends LDAPRepository with two maps, one holding role mappings by root role and one holding
 * domain mappings by domain, so a repository carries its mappings to and from XML. Each add call
 * passes the mapping to the superclass's add method and also stores it locally. getLDAPRepository
 * copies the settings back into a plain LDAPRepository, and the copy constructor does the reverse.
 */
package com.evneren.eportal.user.ldap.xml;

import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to maintain an LDAPRepository object while
 * a collection of Role and Domain Mapping objects.
 */
public class LDAPRepositoryForXML extends LDAPRepository
{
  /**
   * Role mappings keyed by root role; created in the no-argument constructor.
   */
  private Map m_ldapRoles;
  private Map m_ldapDomains = null;

  public List getLDAPRoles()
  {
    // Returns a new list on each call, so callers can remove through its iterator without touching
    // the map; the order follows HashMap iteration, not insertion.
    return new ArrayList(m_ldapRoles.values());
  }

  public void addLDAPRoleInfo(LDAPRoleInfo role)
  {
    super.addLDAPRoleInfo(role);
    // A second role with the same root role replaces the first here, so getLDAPRoles returns one
    // role per root role, though super.addLDAPRoleInfo was called for each.
    m_ldapRoles.put(role.getRootRole(), role);
  }

  public LDAPRoleInfo getRole(String rootRole)
  {
    return (LDAPRoleInfo)m_ldapRoles.get(rootRole);
  }

  public List getLDAPDomains()
  {
    return new ArrayList(m_ldapDomains.values());
  }

  public void addLDAPDomainInfo(LDAPDomainInfo ldapDomain)
  {
    super.addLDAPDomainInfo(ldapDomain);
    // Same keyed replacement as for roles, by domain name.
    m_ldapDomains.put(ldapDomain.getDomain(), ldapDomain);
  }

  public LDAPDomainInfo getDomain(String domain)
  {
    return (LDAPDomainInfo)m_ldapDomains.get(domain);
  }

  public LDAPRepository getLDAPRepository()
  {
    // Copies only the settings and name lists; the role and domain maps are not carried over, so
    // callers save those separately.
    LDAPRepository ldapRepository = new LDAPRepository();
    ldapRepository.setName(getName());
    ldapRepository.setURL(getURL());
    ldapRepository.setFactory(getFactory());
    ldapRepository.setAuthenticationType(getAuthenticationType());
    ldapRepository.setAuthPWD(getAuthPWD());
    ldapRepository.setAuthUID(getAuthUID());
    ldapRepository.setDomainNames(getDomainNames());
    ldapRepository.setRoleNames(getRoleNames());
    ldapRepository.setAdminAccess(hasAdminAccess());
    ldapRepository.setTimeLimit(getTimeLimit());
    return ldapRepository;
  }

  public LDAPRepositoryForXML(LDAPRepository ldapRepository)
  {
    // this() runs first so both maps exist before any setter runs; the source's roles and domains
    // are not copied.
    this();
    setName(ldapRepository.getName());
    setURL(ldapRepository.getURL());
    setFactory(ldapRepository.getFactory());
    setAuthenticationType(ldapRepository.getAuthenticationType());
    setAuthPWD(ldapRepository.getAuthPWD());
    setAuthUID(ldapRepository.getAuthUID());
    setAdminAccess(ldapRepository.hasAdminAccess());
    setTimeLimit(ldapRepository.getTimeLimit());
    setDomainNames(ldapRepository.getDomainNames());
    setRoleNames(ldapRepository.getRoleNames());
  }
  public LDAPRepositoryForXML()
  {
    m_ldapRoles = null;
    m_ldapDomains = new HashMap(10);
    m_ldapRoles = new HashMap(10);
  }

}
