/*
 * Provides the domain actions for an admin tree in Swing: rename edits the selected domain's
 * settings, delete removes a domain after confirmation, and add creates a domain from a typed
 * name. Each action reads the user object of the tree's current selection through TreeUtilities
 * and parents its dialogs on the tree's root window. UserService and UserCustomization are fetched
 * from the admin manager on every call. Each prompt loop ends on success or when the user cancels.
 */
package com.evneren.eportal.client.admin.usermgr.actions;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.actions.AbstractActionComponent;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.tree.TreeUtilities;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class DomainActionComponent extends AbstractActionComponent {

   private static final String EXCEED_LICENSE_ERROR =
    "Unable to modify the domain: Allocated session exceeded number of license.";
   private static final String MODIFY_DOMAIN_ERROR = "Unable to modify the domain.";
   private static final String MODIFY_DOMAIN_TITLE = "Change Properties for a Domain";
   private static final String DOMAIN_NOT_SELECTED_ERROR = "A domain must be selected.";
   private static final String DELETE_DOMAIN_ERROR = "Unable to delete the domain.";
   private static final String DELETE_DOMAIN_QUESTION =
    "Deleting a domain will delete all users in the domain " + "\n"
    + "and delete the domain's home directory. " + "\n"
    + "Are you sure you want to delete ";
   private static final String ENTER_DOMAIN_NAME_MESSAGE = "Please enter the domain name.";
   private static final String MISSING_NAME_ERROR = "Cannot create nameless domain.";
   private static final String CONFIRM = "Confirm";
   private static final String ERROR = "Error";
   
   /**
    * Created once in the constructor and reused by every rename call; setForDomain refills it from
    * the selected domain before each dialog.
    */
   private DomainOptionPanel m_domainPanel;
   
   private IAdminManager m_adminManager;
   private JTree m_tree;
   
   
   
   /**
    * Edits the selected domain's default login page and allocated session count, not its name.
    */
   public void rename() {
      UserCustomization customization = m_adminManager.getUserCustomization();
   	Object obj = TreeUtilities.extractUserObject(m_tree.getSelectionPath());
   	Domain domain = null;
      // Only a Domain selection qualifies; a User node or an empty selection leads to the
      // not-selected error.
      if(obj instanceof Domain) {
        domain = (Domain) obj;
      }
      
      if(domain != null) {
      
         customization.getLoginPageName(domain, Boolean.FALSE);
      
         m_domainPanel.setForDomain(domain, customization);
                   
         // The dialog reopens after each rejected or failed OK, keeping the panel's current
         // values; Cancel or closing it ends the method.
         while(JOptionPane.showOptionDialog(SwingUtilities.getRoot(m_tree),
          m_domainPanel, MODIFY_DOMAIN_TITLE,
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.PLAIN_MESSAGE,
          null, null, null) == JOptionPane.OK_OPTION) {      
            String newLoginPage =
             m_domainPanel.getDefaultLoginPage();
         
            try { 
               // The login page is stored before the allocation check, so a rejected allocation
               // still keeps the new login page.
               customization.setLoginPageName(domain, newLoginPage);
            
               Integer allocated = m_domainPanel.getAllocated();
               // A null allocation skips the check and is passed on as is. With 12 allocated and
               // 10 licensed, the error shows and the dialog returns; with 10 and 10 it is
               // accepted.
               if(allocated != null && 
                allocated.intValue() > m_domainPanel.getLicensed().intValue()) {
                  JOptionPane.showMessageDialog(
                   SwingUtilities.getRoot(m_tree),
                   EXCEED_LICENSE_ERROR,
                   ERROR,
                   JOptionPane.ERROR_MESSAGE);
                  continue;
               }
               
               customization.setAllocatedSessions(domain, allocated);
               
               return;
            } catch(UserException exc) {
               JOptionPane.showMessageDialog(
                SwingUtilities.getRoot(m_tree),
                MODIFY_DOMAIN_ERROR, ERROR,
                JOptionPane.ERROR_MESSAGE);
            }
         }
      } else {
            JOptionPane.showMessageDialog(
                   SwingUtilities.getRoot(m_tree),
                   DOMAIN_NOT_SELECTED_ERROR, ERROR,
                   JOptionPane.ERROR_MESSAGE);
      }
   }
   
   /**
    * A selected User resolves to its domain, so deleting from a user node removes that user's
    * whole domain.
    */
   public void delete() {
   	UserService userService = m_adminManager.getUserService();
   	
   	Object obj = TreeUtilities.extractUserObject(m_tree.getSelectionPath());
      Domain domain = null;
      if(obj instanceof Domain) {
         domain = (Domain) obj;
      } else if( obj instanceof User) {
   		domain = ((User) obj).getDomain();
      }
      if(domain != null) {     
       int answer = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(m_tree),
        DomainActionComponent.DELETE_DOMAIN_QUESTION 
        + domain.getID() + '?',
        DomainActionComponent.CONFIRM,
        JOptionPane.YES_NO_OPTION);
       
       if(answer == JOptionPane.YES_OPTION ) {
         // A failure only shows a generic message; the exception text is not shown and there is no
         // retry.
         try {
            userService.removeDomain(domain);
         } catch(UserException e) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
            DELETE_DOMAIN_ERROR, ERROR,
            JOptionPane.ERROR_MESSAGE);
         }
      } 
   } else {
       JOptionPane.showMessageDialog(
       SwingUtilities.getRoot(m_tree), 
       DOMAIN_NOT_SELECTED_ERROR,
       ERROR,
       JOptionPane.ERROR_MESSAGE);
   }
   }

   /**
    * A null input means the user cancelled and ends the loop. An empty name shows an error and
    * asks again. A failed creation shows the exception's message and asks again. The method
    * returns after the first successful creation.
    */
   public void add() {
      UserService userService = m_adminManager.getUserService();
      String domainName = JOptionPane.showInputDialog(SwingUtilities.getRoot(m_tree), 
       ENTER_DOMAIN_NAME_MESSAGE);
      
      while(domainName != null ) {
         
        if (domainName.length() == 0) {
          JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
           MISSING_NAME_ERROR, ERROR, JOptionPane.ERROR_MESSAGE);
          domainName = JOptionPane.showInputDialog(SwingUtilities.getRoot(m_tree), 
           ENTER_DOMAIN_NAME_MESSAGE);
          continue;
        }
       
         try {
            userService.createDomain(domainName);
            return;
         } catch(UserException e) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), e.getMessage(),
            ERROR, JOptionPane.ERROR_MESSAGE);
         }
         
         domainName = JOptionPane.showInputDialog(SwingUtilities.getRoot(m_tree), 
          ENTER_DOMAIN_NAME_MESSAGE);
      }
   }

   
   
	/**
	 * Holds the admin manager and tree for the life of the component and builds the shared option
	 * panel up front.
	 */
	public DomainActionComponent(
   IAdminManager adminMgr, JTree tree) {
		m_adminManager = adminMgr;
		m_tree = tree;
      
      m_domainPanel = new DomainOptionPanel();
	}
	
	
}
