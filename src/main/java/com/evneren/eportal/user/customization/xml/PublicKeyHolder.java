package com.evneren.eportal.user.customization.xml;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.customization.PublicKey;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>PublicKeyHolder</code> stores user data from a single <code>PublicKey</code>.
 *
 */
public class PublicKeyHolder
{
  private Map m_actor;
  private Map m_user;
  private Map m_domain;
  private Map m_role;
  private PortalValueHolder m_system;
  private PublicKey m_publicKey;

  /**
   * Public
   *
   * @param actor Actor
   * @param value String
   */
  public void addActorValue(Actor actor, String value)
  {
    // Values are stored as strings. A later value for the same actor replaces the earlier one, and
    // the same holds for the user, domain and role maps.
    m_actor.put(actor, value);
  }

  /**
   * Public
   *
   * @return Map
   */
  public Map getActorValues()
  {
    // This returns the live map, not a copy. The user, domain and role getters do the same.
    return m_actor;
  }

  /**
   * Public
   *
   * @param user User
   * @param value String
   */
  public void addUserValue(User user, String value)
  {
    m_user.put(user, value);
  }

  /**
   * Public
   *
   * @return Map
   */
  public Map getUserValues()
  {
    return m_user;
  }

  /**
   * Public
   *
   * @param domain Domain
   * @param value String
   */
  public void addDomainValue(Domain domain, String value)
  {
    m_domain.put(domain, value);
  }

  /**
   * Public
   *
   * @return Map
   */
  public Map getDomainValues()
  {
    return m_domain;
  }

  /**
   * Public
   *
   * @param role Role
   * @param value String
   */
  public void addRoleValue(Role role, String value)
  {
    m_role.put(role, value);
  }

  /**
   * Public
   *
   * @return Map
   */
  public Map getRoleValues()
  {
    return m_role;
  }

  /**
   * Public
   *
   * @param value String
   */
  public void addSystemValue(String value)
  {
    // The string is parsed into a PortalValueHolder, which replaces any earlier system value.
    m_system = PortalValueHolder.makeFromStringRep(value);
  }

  /**
   * Public
   *
   * @return PortalValueHolder
   */
  public PortalValueHolder getSystemValue()
  {
    return m_system;
  }

  /**
   * Public
   *
   * @return PublicKey
   */
  public PublicKey getKey()
  {
    return m_publicKey;
  }

  /**
   * PublicKeyHolder
   *
   * @param publicKey PublicKey
   */
  public PublicKeyHolder(PublicKey publicKey)
  {
    // All maps start empty and the system value stays null until addSystemValue is called.
    m_system = null;
    m_role = new HashMap(50);
    m_domain = new HashMap(50);
    m_user = new HashMap(50);
    m_actor = new HashMap(50);

    m_publicKey = publicKey;
  }

}
