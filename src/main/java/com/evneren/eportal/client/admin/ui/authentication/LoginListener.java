/*
 * Callback contract for objects told, through a LoginEvent, that a login was activated.
 */
package com.evneren.eportal.client.admin.ui.authentication;

import java.util.EventListener;

public interface LoginListener extends EventListener
{
  public void loginActivated(LoginEvent evt);
}
