/*
 * Supplies the workflow builder screen as the applet's GUI, built by createGUI after
 * AbstractManagerApplet obtains a session token.
 */
package com.evneren.eportal.client.admin.ui.applet;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.ui.WorkflowBuilderUI;

import java.awt.Component;

/**
 * This class shows the workflow management screen using the abstract
 * <code>AbstractManagerApplet</code>.
 */
public class WorkflowBuilderApplet extends AbstractManagerApplet
{
  public WorkflowBuilderApplet()
  {
    super();
  }

  /**
   * @see com.evneren.eportal.client.admin.ui.applet.AbstractManagerApplet#
   *      createGUI(com.evneren.eportal.client.admin.IAdminManager)
   */
  public Component createGUI(IAdminManager manager)
  {
  	// The font parameter goes to UIProperties before WorkflowBuilderUI is constructed, and
  	// getParameter gives null when admin.ui.globalFont is absent.
  	UIProperties.setUIDefaults(getParameter("admin.ui.globalFont"));
    return new WorkflowBuilderUI(manager);
   
  }
}
