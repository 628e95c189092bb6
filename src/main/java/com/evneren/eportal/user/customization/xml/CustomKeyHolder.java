/*
 * Collects, for one CustomizationKey, values held at system level, per role and per domain, with
 * each domain's user and actor data handed to a DomainDataHolder. addActorData and addUserData
 * find the holder for the user's domain and create it on first use. addDomainData replaces that
 * domain's holder outright, dropping any user data already gathered for it. equals matches either
 * another holder or a bare CustomizationKey through keysEqual, where a null part in the compared
 * key acts as a wildcard for the remaining parts. Role and system values are kept directly on this
 * object.
 */
package com.evneren.eportal.user.customization.xml;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>CustomKeyHolder</code> stores user data from a single <code>CustomKey</code>.
 *
 */
public class CustomKeyHolder
{
  /**
   * Keyed by Domain, so lookups rely on Domain's equals and hashCode.
   */
  private Map m_domainData;
  private Map m_role;
  private PortalValueHolder m_system;
  private CustomizationKey m_customKey;

  /**
   * keysEqual
   *
   * Compares the key parts in order; at the first part that does not match,
   * the keys count as equal only if that part of o2 is null (a wildcard
   * for the remaining parts).
   *
   * @param key CustomizationKey
   * @param o2 CustomizationKey
   * @return boolean
   */
  private boolean keysEqual(CustomizationKey key, CustomizationKey o2)
  {
    // Example: for key parts (PUB, X, Y, null...) against o2 parts (PUB, X, Y, null...), B and C
    // match, key's D is null, and o2's D is null, giving true. If o2's D were "Z", the result
    // would be false.
    boolean equal = false;

    // key and its A part must be non-null, since both are dereferenced without a check; o2's A
    // part may be null, which simply fails the match.
    if(key.getKeyA().equals(o2.getKeyA())){
      if((key.getKeyB() != null) && key.getKeyB().equals(o2.getKeyB())){
        if((key.getKeyC()!= null) && key.getKeyC().equals(o2.getKeyC())){
          if((key.getKeyD()!= null) && key.getKeyD().equals(o2.getKeyD())){
            if((key.getKeyE()!= null) && key.getKeyE().equals(o2.getKeyE())){
              if((key.getKeyF()!= null) && key.getKeyF().equals(o2.getKeyF())){
                if((key.getKeyG()!= null) && key.getKeyG().equals(o2.getKeyG())){
                  if((key.getKeyH()!= null) && key.getKeyH().equals(o2.getKeyH())){
                    equal = true;
                  }
                  else if(o2.getKeyH()== null){
                    // This is reached when key's H part is null or differs from o2's, and o2's H
                    // is null.
                    equal = true;
                  }
                }
                else if(o2.getKeyG()== null){
                  equal = true;
                }
              }
              else if(o2.getKeyF()== null){
                equal = true;
              }
            }
            else if(o2.getKeyE()== null){
              equal = true;
            }
          }
          else if(o2.getKeyD()== null){
            equal = true;
          }
        }
        else if(o2.getKeyC()== null){
          equal = true;
        }

      }
      else if(o2.getKeyB()== null){
        equal = true;
      }

    }

    return equal;
  }

  /**
   * equals
   *
   * @param o Object
   * @return boolean
   */
  public boolean equals(Object o)
  {
    boolean equal = false;

    if (o instanceof CustomKeyHolder)
    {
      CustomKeyHolder holder =
          (CustomKeyHolder) o;

      if (holder == this)
      {
        return true;
      }

      // Our key goes first, so the other holder's null parts act as wildcards, not ours.
      equal = keysEqual(getKey(), holder.getKey());
    }
    else if (o instanceof CustomizationKey)
    {
      // A bare key is also accepted, so a holder can be matched by its key alone, with that key's
      // null parts as wildcards.
      CustomizationKey key = (CustomizationKey) o;
      CustomizationKey ourKey = getKey();

      if (ourKey == key)
      {
        return true;
      }

      equal = keysEqual(ourKey, key);
    }

    return equal;
  }

  /**
   * Public
   *
   * @param actor Actor
   * @param value String
   */
  public void addActorData(Actor actor, String value)
  {
    // Holders are grouped by the domain of the actor's user and created on first use, so later
    // data for the same domain reuses the holder.
    DomainDataHolder domainHolder =
        (DomainDataHolder) m_domainData.
        get(actor.getUser().getDomain());

    if (domainHolder == null)
    {
      domainHolder = new DomainDataHolder(actor.getUser().getDomain());
      m_domainData.put(actor.getUser().getDomain(), domainHolder);
    }

    domainHolder.addActorData(actor, value);
  }

  /**
   * Public
   *
   * @param user User
   * @param value PortalValueHolder
   */
  public void addUserData(User user, PortalValueHolder value)
  {
    DomainDataHolder domainHolder = (DomainDataHolder)
        m_domainData.get(user.getDomain());

    if (domainHolder == null)
    {
      domainHolder = new DomainDataHolder(user.getDomain());
      m_domainData.put(user.getDomain(), domainHolder);
    }

    domainHolder.addUserData(user, value);
  }

  /**
   * Puts a fresh holder for the domain, replacing any existing one together with its user data.
   */
  public void addDomainData(Domain domain, PortalValueHolder value){
      DomainDataHolder ddh=new DomainDataHolder(domain);
      ddh.setValue(value);
      m_domainData.put(domain,ddh);
  }
  /**
   * Public
   *
   * @return List
   */
  public List getDomainValues()
  {
    // Copies the values, so adding to or removing from the returned list does not touch this
    // holder.
    return new ArrayList(m_domainData.values());
  }

  /**
   * Public
   *
   * @param role Role
   * @param value String
   */
  public void addRoleValue(Role role, String value)
  {
    // A second value for the same role replaces the first.
    m_role.put(role, value);
  }

  public Map getRoleValues(){
    // This is the live map, so changes made by the caller alter this holder's role data.
    return m_role;
  }


  /**
   * Public
   *
   * @param value String
   */
  public void addSystemValue(String value)
  {
    // Parses the string form and overwrites any earlier system value.
    m_system = PortalValueHolder.makeFromStringRep(value);
  }

  public PortalValueHolder getSystemValue(){
    return m_system;
  }

  public CustomizationKey getKey(){
    return m_customKey;
  }
  /**
   * CustomKeyHolder
   *
   * @param customKey CustomizationKey
   * @param system PortalValueHolder
   */
  public CustomKeyHolder(CustomizationKey customKey, PortalValueHolder system)
  {
    // This null is overwritten just below by the argument, which may itself be null.
    m_system = null;
    // An initial capacity of 50 only presizes the table; the maps still grow past it.
    m_role = new HashMap(50);
    m_domainData = new HashMap(50);

    m_customKey = customKey;
    m_system = system;
  }
  public CustomKeyHolder(CustomizationKey customKey)
  {
    m_system = null;
    m_role = new HashMap(50);
    m_domainData = new HashMap(50);

    m_customKey = customKey;
  }
}
