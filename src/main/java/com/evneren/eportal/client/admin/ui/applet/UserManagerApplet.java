/*
 * Supplies the user management screen as the applet's GUI. AbstractManagerApplet calls createGUI
 * once a session token is available, and the returned UserManagerUI fills the content pane's
 * center.
 */
package com.evneren.eportal.client.admin.ui.applet;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.ui.UserManagerUI;

import java.awt.Component;

/**
 * This class shows the user management screen using the abstract
 * <code>AbstractManagerApplet</code>.
 */
public class UserManagerApplet extends AbstractManagerApplet
{
  public UserManagerApplet()
  {
    super();
  }
    
  private static final String SECURITY_ERROR_MESSAGE =
    "Must be administrator to view UserManager";


  /**
   * @see com.evneren.eportal.client.admin.ui.applet.AbstractManagerApplet#
   *      createGUI(com.evneren.eportal.client.admin.IAdminManager)
   */
  public Component createGUI(IAdminManager manager)
  {
    // getParameter yields null when admin.ui.globalFont is absent, and that null is passed to
    // UIProperties unchanged before the UI is built.
    UIProperties.setUIDefaults(getParameter("admin.ui.globalFont"));
    return new UserManagerUI(manager);
  }

}
