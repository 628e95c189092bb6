/*
 * Callback that receives the authentication token in an event once authentication completes.
 */
package com.evneren.eportal.client.admin.ui.authentication;

import java.util.EventListener;

public interface UserAuthenticationListener extends EventListener
{
  public void authenticationComplete(UserAuthenticationEvent evt);
}
