/*
 * Provides the role actions for an admin tree in Swing: delete removes the selected role after
 * confirmation, rename asks for a new name, and add creates a role under the selected role or with
 * no parent role. Each action reads the user object of the tree's current selection through
 * TreeUtilities and gets UserService from the admin manager. The name prompts repeat until the
 * service call succeeds or the user cancels the input dialog, which returns null.
 */
package com.evneren.eportal.client.admin.usermgr.actions;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.actions.AbstractActionComponent;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.tree.TreeUtilities;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class RoleActionComponent extends AbstractActionComponent {
  
  private static final String ROLE_NOT_SELECTED_ERROR = "A role must be selected.";
  private static final String DELETE_ROLE_ERROR = "Unable to delete the role.";
  private static final String DELETE_ROLE_QUESTION =
  "Deleting a role will delete all sub-roles " + "\n"
  + "and delete the role's home directory." + "\n"
  + "Are you sure you want to delete ";
  /**
   * Prompt used by rename's plain input dialog; add uses ENTER_ROLE_NAME_MESSAGE with a title and
   * a question icon.
   */
  private static final String ENTER_NEW_ROLE_NAME_MESSAGE 
  = "Please enter the role name.";
  private static final String ENTER_ROLE_NAME_MESSAGE 
  = "Please enter the role name.";
  private static final String MISSING_NAME_ERROR = "Cannot create nameless role.";
   private static final String RENAME_ROLE_TITLE = "Rename Role";
   private static final String NEW_ROLE_TITLE = "New Role";
   private static final String CONFIRM = "Confirm";
   private static final String ERROR = "Error";
   
   private IAdminManager m_adminManager;
   private JTree m_tree;
   
   
   
  /**
   * Only a Role selection is deleted. The return after the confirm branch means the not-selected
   * message appears only when the selection is not a Role, whether the user answered Yes or No.
   */
  public void delete() {
    UserService userService = m_adminManager.getUserService();
    
    Object obj = TreeUtilities.extractUserObject(m_tree.getSelectionPath());
    if( obj instanceof Role) {
      Role role = (Role) obj;
      int answer = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(m_tree),
      RoleActionComponent.DELETE_ROLE_QUESTION 
      + role.getName() + '?',
      RoleActionComponent.CONFIRM,
      JOptionPane.YES_NO_OPTION);
      
      if(answer == JOptionPane.YES_OPTION) {
        try {
          // A UserException shows a generic message; the exception text is dropped and the user is
          // not asked again.
          userService.removeRole(role);
        } catch(UserException e) {
          JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
          DELETE_ROLE_ERROR, ERROR,
          JOptionPane.ERROR_MESSAGE);
        }
      }
      return;
    }
    JOptionPane.showMessageDialog(
    SwingUtilities.getRoot(m_tree), 
    ROLE_NOT_SELECTED_ERROR,
    ERROR,
    JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * Asks for a new name for the selected role and retries after an empty name or a failed rename.
   * Cancelling the prompt leaves the role unchanged.
   */
  public void rename() {
    UserService userService = m_adminManager.getUserService();
    
    Object obj = TreeUtilities.extractUserObject(m_tree.getSelectionPath());
    
    Role role = null;
    if( obj instanceof Role) {
      role = (Role) obj;
    }
    
    if(role != null) {
      
      String answer = JOptionPane.showInputDialog(SwingUtilities.getRoot(m_tree), 
        ENTER_NEW_ROLE_NAME_MESSAGE);
      while(answer != null) {
        
        if (answer.length() == 0) {
          JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
            MISSING_NAME_ERROR, ERROR, JOptionPane.ERROR_MESSAGE);
          answer = JOptionPane.showInputDialog(SwingUtilities.getRoot(m_tree), 
            ENTER_NEW_ROLE_NAME_MESSAGE);
          continue;
        }
        
        try {
          // A successful rename returns at once; a UserException shows its own message and falls
          // through to a new prompt.
          userService.renameRole(role, answer);
          return;
        } catch(UserException excp) {
          JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), excp.getMessage(),
                  ERROR, JOptionPane.ERROR_MESSAGE);
        }
        answer = JOptionPane.showInputDialog(SwingUtilities.getRoot(m_tree), 
          ENTER_NEW_ROLE_NAME_MESSAGE);
      }
      
    } else {
      JOptionPane.showMessageDialog(
      SwingUtilities.getRoot(m_tree), 
      ROLE_NOT_SELECTED_ERROR,
      ERROR,
      JOptionPane.ERROR_MESSAGE);
    }
  }
  
  
  /**
   * An empty selection returns silently, with no message, unlike delete and rename. The selected
   * node is expanded before the name prompt opens.
   */
  public void add() {
    UserService userService = m_adminManager.getUserService();
    
    TreePath path = m_tree.getSelectionPath();
    if (path == null) {
      return;
    }
    if (!m_tree.isExpanded(path)) {
      m_tree.expandPath(path); 
    }
    Object obj = TreeUtilities.extractUserObject(path);
    
    // a role selected in the tree becomes the parent of the new role
    Role role = null;
    String answer = null;
    // Any selection that is not a Role leaves role null, and null is passed to createRole
    // unchanged.
    if( obj instanceof Role) {
      role = (Role) obj;
    }
    
    answer = JOptionPane.showInputDialog(SwingUtilities.getRoot(m_tree), 
      ENTER_ROLE_NAME_MESSAGE,
      NEW_ROLE_TITLE,
      JOptionPane.QUESTION_MESSAGE);
    while(answer != null) {
      if (answer.length() == 0) {
        JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), 
          MISSING_NAME_ERROR, ERROR, JOptionPane.ERROR_MESSAGE);
        answer = JOptionPane.showInputDialog(SwingUtilities.getRoot(m_tree), 
          ENTER_ROLE_NAME_MESSAGE,
          NEW_ROLE_TITLE,
          JOptionPane.QUESTION_MESSAGE);
        continue;
      }
      // Each failed creation shows the exception's message and asks again with the same title; the
      // loop ends on success or when the user cancels.
      try {
        userService.createRole(role, answer);
        return;
      } catch(UserException e) {
        JOptionPane.showMessageDialog(SwingUtilities.getRoot(m_tree), e.getMessage(),
                ERROR, JOptionPane.ERROR_MESSAGE);
        answer = JOptionPane.showInputDialog(SwingUtilities.getRoot(m_tree), 
          ENTER_ROLE_NAME_MESSAGE,
          NEW_ROLE_TITLE,
          JOptionPane.QUESTION_MESSAGE);
      }
    }
    
  }
  
  
  
  /**
   * Keeps the admin manager and tree for use by every action; no panel is needed.
   */
  public RoleActionComponent(IAdminManager adminMgr, JTree tree) {
    m_adminManager = adminMgr;
    m_tree = tree;
  }
  
  
  
}
