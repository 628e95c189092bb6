package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.UserService;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A selectable assignment view. It supplies a name, icon and description for its entry, and the
 * component shown when it is chosen.
 */
public interface Assigner
{
	public Icon getDisplayIcon();
	public String getDisplayName();
	public String getDisplayDescription();

	/**
	 * Returns a the Component that will be displayed.
	 */
	public Component getComponent();

	/**
	 * This method is called with the appropriate set of services
	 * that will be used in the framework.
	 */
	public void setServices(UserService configurationService, UserCustomization userCustomization);
}
