package com.evneren.eportal.user.customization.xml;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>DomainDataHolder</code> stores the value of a single domain and the
 * data of its users.
 *
 */
public class DomainDataHolder
{
  private Map m_userData;
  private PortalValueHolder m_value;
  private Domain m_domain;

  /**
   * Public
   *
   * @return List
   */
  public List getUserData()
  {
    // This returns a copy of the user holders, so changes to the list do not affect this holder.
    return new ArrayList(m_userData.values());
  }

  /**
   * Public
   *
   * @param actor Actor
   * @param value String
   */
  public void addActorData(Actor actor, String value)
  {
    // The holder for the actor's user is reused, or created on first use, so several actors of one
    // user share it.
    UserDataHolder userHolder = (UserDataHolder)
        m_userData.get(actor.getUser());

    if (userHolder == null)
    {
      userHolder = new UserDataHolder(actor.getUser());
      m_userData.put(actor.getUser(), userHolder);
    }

    userHolder.addActorData(actor, value);
  }

  /**
   * Public
   *
   * @param user User
   * @param value PortalValueHolder
   */
  public void addUserData(User user, PortalValueHolder value)
  {
    // This always creates a new holder and replaces any earlier one for the user. Actor data
    // already added for that user is lost, so user data must be added first.
    UserDataHolder holder = new UserDataHolder(user);
    holder.setValue(value);
    m_userData.put(user, holder);
  }
  public PortalValueHolder getValue(){
    return m_value;
  }

  public void setValue(PortalValueHolder value){
    m_value=value;
  }

  public Domain getDomain(){
    return m_domain;
  }
  /**
   * DomainDataHolder
   *
   * @param domain Domain
   */
  public DomainDataHolder(Domain domain)
  {
    // The domain value stays null until setValue is called.
    m_value = null;
    m_userData = new HashMap(50);
    m_domain =domain;
  }
}
