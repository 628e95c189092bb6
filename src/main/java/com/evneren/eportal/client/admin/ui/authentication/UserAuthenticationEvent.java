/*
 * Event object that carries an authentication token together with its source object to
 * authentication listeners.
 */
package com.evneren.eportal.client.admin.ui.authentication;

import com.evneren.eportal.session.AuthenticationToken;

import java.util.EventObject;

public class UserAuthenticationEvent extends EventObject
{
  private AuthenticationToken m_token;

  /**
   * May be null, since the constructor stores the token without checking it.
   */
  public AuthenticationToken getToken() { return m_token; }

  public UserAuthenticationEvent(Object obj, AuthenticationToken token)
  { 
    super(obj);
    m_token = token;
  }
}
