/*
 * Supplies the full admin console as the applet's GUI. After AbstractManagerApplet has a session
 * token, createGUI reads a tab mask and a font from applet parameters and builds an AdminManagerUI
 * from the given manager.
 */
package com.evneren.eportal.client.admin.ui.applet;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.ui.AdminManagerUI;

import java.awt.Component;

/**
 * This class is just a transparent implementation of the abstract
 * <code>AbstractManagerApplet</code>.
 */
public class AdminManagerApplet extends AbstractManagerApplet
{
  public AdminManagerApplet()
  {
    super();
  }
  
  /**
   * @see com.evneren.eportal.client.admin.ui.applet.AbstractManagerApplet#
   *      createGUI(com.evneren.eportal.client.admin.IAdminManager)
   */
  public Component createGUI(IAdminManager manager)
  {
    // A missing or non-numeric adminUITabMask makes parseInt throw, and createTokenWindow catches
    // that to show the session error message instead.
    int tabMask = Integer.parseInt(getParameter("adminUITabMask"));
    UIProperties.setUIDefaults(getParameter("admin.ui.globalFont"));
    return new AdminManagerUI(manager, false, tabMask);
  }
}
