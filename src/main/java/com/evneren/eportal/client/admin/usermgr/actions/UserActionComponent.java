/*
 * Provides the user actions for an admin tree in Swing: delete removes a selected user, rename
 * edits a user's password, user type and lock state, and add creates a user in a domain. Delete
 * and add refuse domains that UserService reports as read-only or as having LDAP domain info.
 * Rename and add share one lazily built UserOptionPanel, which each call resets before showing it
 * in a modal option dialog. The dialog repeats until the input validates and the service call
 * succeeds, or until the user cancels. User type goes through UserTypeManager, and the lock state
 * goes through UserCustomization.
 */
package com.evneren.eportal.client.admin.usermgr.actions;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.actions.AbstractActionComponent;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicyException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.tree.TreeUtilities;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class UserActionComponent extends AbstractActionComponent {
   private static final String DELETE_USER_ERROR = "Unable to delete the user.";
   private static final String DELETE_USER_CONFIRMATION_PREFIX =
     "Deleting a user will also delete the user's home directory. " + "\n"
     + "Are you sure you want to delete ";
     
   private static final String CHANGE_PASSWORD_ERROR = "Unable to set the password.";
   
   private static final String USER_NOT_SELECTED_ERROR = "A user must be selected.";
   private static final String USER_CREATION_FAILED_ERROR = "Creation of new user failed.";
   private static final String PASSWORDS_DO_NOT_MATCH_ERROR = 
     "Passwords do not match.  Please try again.";
   private static final String MISSING_CONFIRM_PASSWORD_ERROR = "A confirmation password is required."; 
   private static final String MISSING_PASSWORD_ERROR = "A password is required.";
   private static final String MISSING_USER_NAME_ERROR = "A user name is required.";
   private static final String DOMAIN_DOES_NOT_EXIST_ERROR_SUFFIX = " does not exist.";
   private static final String DOMAIN_DOES_NOT_EXIST_ERROR_PREFIX = "The domain ";
   private static final String MISSING_DOMAIN_NAME_ERROR = "A domain name is required.";
   private static final String CHANGE_PASSWORD_TITLE_PREFIX = "Change properties for ";
   private static final String CONFIRM_TITLE = "Confirm";
   private static final String ERROR_TITLE = "Error";
   private static final String ADD_USER_TITLE ="Add User";
   private static final String WARNING_TITLE ="Warning";
   private static final String USER_CAN_NOT_BE_REMOVED_FROM_LDAP_DOMAIN_ERROR =
      "Users cannot be removed from this domain (it is managed in LDAP).";
   private static final String USER_CAN_NOT_BE_REMOVED_FROM_DOMAIN_ERROR =
      "Users cannot be removed from this domain.";
   private static final String USER_CAN_NOT_BE_ADDED_TO_LDAP_DOMAIN_ERROR =
      "Users cannot be added to this domain (it is managed in LDAP).";
   private static final String USER_CAN_NOT_BE_ADDED_TO_DOMAIN_ERROR =
      "Users cannot be added to this domain."; 
   private static final String EMPTY_STRING = "";
   
   
   
   /**
    * Null until the first rename or add needs it, then kept and shared by both;
    * setForPasswordChange or setForCreateUser reinitialises it on each use.
    */
   private UserOptionPanel m_userPanel; 
   private IAdminManager m_adminManager;
   private JTree m_tree;
      
   /**
    * Deletes the selected user after checking its domain. The read-only check runs before the LDAP
    * check, and either one shows a warning and returns before any confirmation is asked.
    */
   public void delete() {
      UserService userService = m_adminManager.getUserService();
      
      Object obj = TreeUtilities.extractUserObject(m_tree.getSelectionPath());
      if( obj instanceof User) {
         
         // The parent node must hold a Domain or null, otherwise this cast throws
         // ClassCastException; a null domain skips both checks.
         Domain d = (Domain) TreeUtilities.extractUserObject(m_tree.getSelectionPath().getParentPath());
         if(d != null && userService.isReadOnlyDomain(d)) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree),
            USER_CAN_NOT_BE_REMOVED_FROM_DOMAIN_ERROR,
            WARNING_TITLE,
            JOptionPane.WARNING_MESSAGE);
            return;
         }
         if(d != null && userService.getLDAPDomainInfo(d) != null) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree),
            USER_CAN_NOT_BE_REMOVED_FROM_LDAP_DOMAIN_ERROR,
            WARNING_TITLE,
            JOptionPane.WARNING_MESSAGE);
            return;
         }
         
      
         User user = (User) obj;
         
          int answer = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(m_tree),
           UserActionComponent.DELETE_USER_CONFIRMATION_PREFIX 
           + user.getID() + '?',
           UserActionComponent.CONFIRM_TITLE,
           JOptionPane.YES_NO_OPTION);
           
         // Only Yes deletes. A UserException shows a generic message with no retry, and both
         // answers return, skipping the not-selected warning below.
         if(answer == JOptionPane.YES_OPTION) {
             try {
                userService.removeUser(user);
             } catch(UserException e) {
                JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
                DELETE_USER_ERROR, 
                ERROR_TITLE,
                JOptionPane.ERROR_MESSAGE);
             }
         }
         return;
         }
         // Reached only when the selection is not a User, including when nothing is selected.
         JOptionPane.showMessageDialog(
         SwingUtilities.getRoot(m_tree), 
         USER_NOT_SELECTED_ERROR,
         WARNING_TITLE,
         JOptionPane.WARNING_MESSAGE);
         return;
   }
   
   
   /**
    * Edits the selected user's password, user type and lock state through the shared panel, loaded
    * with the user type saved by UserTypeManager. Cancelling at any point returns without saving
    * anything, including type and lock changes.
    */
   public void rename() {
      UserService userService = m_adminManager.getUserService();
      
      Object obj = TreeUtilities.extractUserObject(m_tree.getSelectionPath());
      if( obj instanceof User) {
      
         if(m_userPanel == null) {
            m_userPanel = new UserOptionPanel();
         }
         
         User user = (User) obj;
         UserCustomization customization =
          m_adminManager.getUserCustomization();
         
         Integer savedUserType =
          UserTypeManager.getUserType(customization, user);
         m_userPanel.setForPasswordChange(user,
          savedUserType, customization);
         m_userPanel.setToReceiveInitialFocus();
         
         // Exits through break in two cases: the password field is untouched, or
         // setUserAuthentication succeeds. Any validation or service error clears both password
         // fields and shows the dialog again.
         while (true) {
             // cancelling the dialog leaves the user unchanged
             if (JOptionPane.showOptionDialog(SwingUtilities.getRoot(m_tree),
                            m_userPanel,
                            UserActionComponent.CHANGE_PASSWORD_TITLE_PREFIX
                              + user.getID(),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.PLAIN_MESSAGE,
                            null, // custom icon
                            null, null)
                                != JOptionPane.OK_OPTION) {
                return;
             }
             String password = m_userPanel.getPassword();
             String confirmPassword = m_userPanel.getConfirmPassword();
             
             // If the password was not changed, validation is skipped and only type and lock are
             // saved below.
             if (!m_userPanel.isPasswordChanged()) {
             	break;
             }
             
             // Stays true on every path except a successful setUserAuthentication, so each error
             // message below leads to the clear-and-retry branch.
             boolean fValidationError = true;
             
             // Checks run in order: empty password, empty confirmation, then mismatch. Only the
             // first failure is reported on each pass.
             if (m_userPanel.isEmpty(password)) {
                JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
                    MISSING_PASSWORD_ERROR,
                    ERROR_TITLE,
                    JOptionPane.ERROR_MESSAGE);
             } else if (m_userPanel.isEmpty(confirmPassword)) {
                JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
                     MISSING_CONFIRM_PASSWORD_ERROR,
                     ERROR_TITLE,
                       JOptionPane.ERROR_MESSAGE);
             } else if (!password.equals(confirmPassword)) {
                JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
                    PASSWORDS_DO_NOT_MATCH_ERROR,
                    ERROR_TITLE,
                    JOptionPane.ERROR_MESSAGE);
             } else {
             	try {
                   userService.setUserAuthentication(user, password);
                   fValidationError = false;
                } catch(PasswordPolicyException e) {
                    String message = CHANGE_PASSWORD_ERROR;
                    // A policy exception's own text is shown when it is non-null and non-empty;
                    // otherwise the generic CHANGE_PASSWORD_ERROR is shown.
                    if ((e.getMessage() != null) && !e.getMessage().equals(EMPTY_STRING)) {
                    	message =  e.getMessage();
                    }
                    JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), message,
                    ERROR_TITLE,
                    JOptionPane.ERROR_MESSAGE);
                } catch(InvalidOperationException e) {
                    // Shown with the exception's own message, with no fallback text.
                    JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), e.getMessage(),
                    ERROR_TITLE,
                    JOptionPane.ERROR_MESSAGE);
                }
             }
             if (!fValidationError) {
             	break;
             } else {
                m_userPanel.clearPasswords();
                m_userPanel.setToReceiveInitialFocus();
             }
         }
         // Reached only after OK with an unchanged password or a successful password change, so
         // type and lock are always written after the password step.
         Integer userType = m_userPanel.getUserType();
         boolean locked = m_userPanel.getLocked();
         String lockedMessage = m_userPanel.getLockedMessage();
         
         UserTypeManager.setUserType(customization, user, userType);
         customization.lockUser(user, new Boolean(locked), lockedMessage);
         
      } else {
         JOptionPane.showMessageDialog(
          SwingUtilities.getRoot(m_tree), 
          USER_NOT_SELECTED_ERROR,
          WARNING_TITLE,
          JOptionPane.WARNING_MESSAGE);
      }
   }
   
   
   /**
    * Creates a user in a typed domain. The selected Domain, or a selected User's domain, is used
    * to block read-only and LDAP domains and to prefill the domain field. Any other selection
    * starts the domain field empty.
    */
   public void add() {
      UserService userService = m_adminManager.getUserService();
      UserCustomization customization = m_adminManager.getUserCustomization();

      
      TreePath path = m_tree.getSelectionPath();
      if (!m_tree.isExpanded(path)) {
         m_tree.expandPath(path); 
      }
      Object obj = TreeUtilities.extractUserObject(path);
      
      Domain domain = null;
      if( obj instanceof Domain) {
         domain = (Domain) obj;
      } else if( obj instanceof User) {
         domain = ((User) obj).getDomain();
      }
      if(domain != null && userService.isReadOnlyDomain(domain)) {
         JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree),
         USER_CAN_NOT_BE_ADDED_TO_DOMAIN_ERROR,
         WARNING_TITLE,
         JOptionPane.WARNING_MESSAGE);
         return;
      }  
      if(domain != null && userService.getLDAPDomainInfo(domain) != null) {
         JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree),
         USER_CAN_NOT_BE_ADDED_TO_LDAP_DOMAIN_ERROR,
         WARNING_TITLE,
         JOptionPane.WARNING_MESSAGE);
         return;
      }

      
      
      
      if(m_userPanel == null) {
       m_userPanel = new UserOptionPanel();
      }
      // The domain's ID prefills the panel's domain field; otherwise the field starts empty.
      if(domain != null) {
         m_userPanel.setForCreateUser(domain.getID());
      } else {
         m_userPanel.setForCreateUser(EMPTY_STRING);
      }
      m_userPanel.setToReceiveInitialFocus();
      
      while (JOptionPane.showOptionDialog(SwingUtilities.getRoot(m_tree),
                                          m_userPanel,
                                          ADD_USER_TITLE,
                                          JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.PLAIN_MESSAGE,
                                          null,
                                          null, null)
                 == JOptionPane.OK_OPTION) {
         String domainName = m_userPanel.getDomainName();
      
         // The domain is looked up again by the typed name on each pass, so the user may enter a
         // domain other than the selected one. The read-only and LDAP checks above apply only to
         // the selected domain.
         Domain targetDomain = userService.getDomain(domainName);
      
         String userName = m_userPanel.getUserName();
         String password = m_userPanel.getPassword();
         String confirmPassword = m_userPanel.getConfirmPassword();
         
         
         // Validation order is: domain name, domain existence, user name, password, confirmation,
         // match. For example, an empty domain field reports only the missing domain, even if the
         // user name is also empty.
         if (m_userPanel.isEmpty(domainName)) {
             JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree),
             MISSING_DOMAIN_NAME_ERROR,
             ERROR_TITLE,
             JOptionPane.ERROR_MESSAGE);
         } else if(targetDomain == null) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree),
                 DOMAIN_DOES_NOT_EXIST_ERROR_PREFIX
                 + domainName + DOMAIN_DOES_NOT_EXIST_ERROR_SUFFIX,
                 ERROR_TITLE,
                 JOptionPane.ERROR_MESSAGE);
         } else if (m_userPanel.isEmpty(userName)) {
             JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
               MISSING_USER_NAME_ERROR,
               ERROR_TITLE,
               JOptionPane.ERROR_MESSAGE);
         } else if (m_userPanel.isEmpty(password)) {
             JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
               MISSING_PASSWORD_ERROR,
               ERROR_TITLE,
               JOptionPane.ERROR_MESSAGE);
         } else if (m_userPanel.isEmpty(confirmPassword)) {
             JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
               MISSING_CONFIRM_PASSWORD_ERROR,
               ERROR_TITLE,
               JOptionPane.ERROR_MESSAGE);
         } else if (!password.equals(confirmPassword)) {
             JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
               PASSWORDS_DO_NOT_MATCH_ERROR,
               ERROR_TITLE,
               JOptionPane.ERROR_MESSAGE);
         } else {
            try {
               // Once the user exists, user type and lock state are applied from the panel, and
               // break leaves the loop.
               User user = userService.createUser(targetDomain, userName, password);
               UserTypeManager.setUserType(
                 customization, user, m_userPanel.getUserType());
               boolean locked = m_userPanel.getLocked();
               String lockedMessage = m_userPanel.getLockedMessage();
               customization.lockUser(user, new Boolean(locked), lockedMessage);
               break;
            } catch(UserException exception) {
               // A password policy failure appends the exception text and keeps the user name. Any
               // other failure shows the generic message and clears the user name for a new entry.
               if (exception instanceof PasswordPolicyException) {
                  JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree),
                  USER_CREATION_FAILED_ERROR + " " + exception.getMessage(),
                  ERROR_TITLE,
                  JOptionPane.ERROR_MESSAGE);
               } else {
                  JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree),
                  USER_CREATION_FAILED_ERROR,
                  ERROR_TITLE,
                  JOptionPane.ERROR_MESSAGE);
                  m_userPanel.clearUserName();
               }
            }
         }
         // Runs after every failed pass but not after break, so the reopened dialog never shows
         // the old passwords.
         m_userPanel.clearPasswords();
         m_userPanel.setToReceiveInitialFocus();
      }
   
      // Runs after either success or cancel, so the shared panel starts empty for the next add or
      // rename.
      m_userPanel.clearTextFields();
   }
   
   /**
    * Only stores the admin manager and tree; the option panel is built on first use by rename or
    * add.
    */
   public UserActionComponent(IAdminManager adminManager, JTree tree) {
      m_adminManager = adminManager;
      m_tree = tree;
	}
}
