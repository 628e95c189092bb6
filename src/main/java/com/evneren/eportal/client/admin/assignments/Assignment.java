package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.UserService;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.tree.TreePath;

/**
 * Shows the assignments of one reference, chosen through setReference. It takes new entries from
 * tree selections through addEntries.
 */
public interface Assignment
{
   /**
    * Called to allow for the Assignment to associate
    * with any of the specified TreePaths.
    */
   public void addEntries(TreePath[] paths);

   /**
    * Returns the Component that displays this Assignment.
    */
   public Component getComponent();

   /**
    * Identifies to the Assignment the particular reference
    * whose Assignments are to be rendered.
    */
   public void setReference(Object reference);

   /**
    * This method is called with the appropriate set of services
    * that will be used in the framework.
    */
   public void setServices(UserService configurationService, UserCustomization userCustomization);

    /**
     * Actions that operate on this assignment's view.
     */
    public Action[] getActions();
}
