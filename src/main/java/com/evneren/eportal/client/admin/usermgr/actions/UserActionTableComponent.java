/*
 * Handles property changes for the user selected in a table, through one reusable UserOptionPanel
 * shown in a modal dialog. rename() reads the selected row's value from the table model and, for a
 * User, sets the panel up with the user's current type. It then loops on the dialog until a
 * password change is accepted by the UserService or no password change was made. After an accepted
 * dialog it applies the chosen user type and lock state through the UserCustomization from the
 * admin manager. Cancelling returns without applying anything. The add and delete methods have
 * empty bodies.
 */
package com.evneren.eportal.client.admin.usermgr.actions;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.actions.AbstractActionComponent;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicyException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class UserActionTableComponent extends AbstractActionComponent {

    private final static String DELETE_USER_ERROR = 
        "Unable to delete the user.";

    private final static String
        DELETE_USER_CONFIRMATION_PREFIX =
            "Deleting a user will also delete the user's home directory. \n" +
                "Are you sure you want to delete ";

    private final static String CHANGE_PASSWORD_ERROR =
        "Unable to set the password.";

    private final static String USER_NOT_SELECTED_ERROR =
        "A user must be selected.";

    private final static String USER_CREATION_FAILED_ERROR =
        "Creation of new user failed.";

    private final static String PASSWORDS_DO_NOT_MATCH_ERROR =
        "Passwords do not match.  Please try again.";

    private final static String MISSING_CONFIRM_PASSWORD_ERROR =
        "A confirmation password is required.";

    private final static String MISSING_PASSWORD_ERROR =
        "A password is required.";

    private final static String MISSING_USER_NAME_ERROR =
        "A user name is required.";

    private final static String DOMAIN_DOES_NOT_EXIST_ERROR_SUFFIX = " does not exist.";
    private final static String DOMAIN_DOES_NOT_EXIST_ERROR_PREFIX = "The domain ";

    private final static String MISSING_DOMAIN_NAME_ERROR =
        "A domain name is required.";

    private final static String CHANGE_PASSWORD_TITLE_PREFIX =
        "Change properties for ";

    private final static String CONFIRM_TITLE = "Confirm";

    private final static String ERROR_TITLE = "Error";

    private final static String ADD_USER_TITLE = "Add User";

    private final static String WARNING_TITLE = "Warning";

    private final static String USER_CAN_NOT_BE_REMOVED_FROM_LDAP_DOMAIN_ERROR = 
        "Users cannot be removed from this domain (it is managed in LDAP).";

    private final static String USER_CAN_NOT_BE_REMOVED_FROM_DOMAIN_ERROR =
        "Users cannot be removed from this domain.";

    private final static String USER_CAN_NOT_BE_ADDED_TO_LDAP_DOMAIN_ERROR =
        "Users cannot be added to this domain (it is managed in LDAP).";

    private final static String USER_CAN_NOT_BE_ADDED_TO_DOMAIN_ERROR =
        "Users cannot be added to this domain.";

    private final static String EMPTY_STRING = "";

    /**
     * Created on the first rename and reused by later ones, so each dialog sets up this same panel
     * again rather than building a new one.
     */
    private UserOptionPanel m_userPanel;

    private IAdminManager m_adminManager;

    private JTable m_table;

    public UserActionTableComponent(IAdminManager adminManager,
        JTable table) {
        m_adminManager = adminManager;
        m_table = table;
    }

    public void add() {}

    /**
     * Does nothing when no row is selected, since getSelectedRow then gives -1; a selected row
     * whose value is not a User only shows a warning.
     */
    public void rename() {
        UserService userService = m_adminManager.getUserService();
        int selRow = m_table.getSelectedRow();
        if (selRow >= 0) {
            // The model is asked for column -1, and only a User returned here opens the dialog.
            Object selectedElement = m_table.getModel().getValueAt(selRow,
                -1);
            if (selectedElement instanceof User) {
                if (m_userPanel == null) {
                    m_userPanel = new UserOptionPanel();
                }
                User user = (User) selectedElement;

                // Set up the password change panel for this user
                UserCustomization uc = m_adminManager.getUserCustomization();
                // The current type is read before the dialog so that setForPasswordChange can
                // prefill the panel for this user; getUserType later returns the possibly edited
                // value.
                Integer userType = UserTypeManager.getUserType(uc, user);
                m_userPanel.setForPasswordChange(user, userType, uc);

                m_userPanel.setToReceiveInitialFocus();

                boolean handledResult = false;
                // Loops until OK is pressed with either no password change or a password the
                // service accepts; Cancel or closing the dialog returns at once and skips the type
                // and lock updates below.
                while (!handledResult) {
                    
                    int result = JOptionPane.showOptionDialog(SwingUtilities.getRoot(
                        m_table),
                        m_userPanel,
                       CHANGE_PASSWORD_TITLE_PREFIX + user.getID(),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE,
                        null, null, null);
                    if (result == JOptionPane.OK_OPTION) {
                        String password = m_userPanel.getPassword();
                        String confirm = m_userPanel.getConfirmPassword();

                        // An OK without a password change leaves the loop with no validation, and
                        // the type and lock settings after the loop are still applied.
                        if (!m_userPanel.isPasswordChanged()) {
                            handledResult = true;
                            break;
                        }

                        String message = EMPTY_STRING;

                        // Checks run in this order and only the first failure is reported: an
                        // empty password with a filled confirmation reports the missing password,
                        // not the mismatch.
                        if (m_userPanel.isEmpty(password)) {
                            message = MISSING_PASSWORD_ERROR;
                            JOptionPane.showMessageDialog(
                                    SwingUtilities.getRoot(m_table), message,
                                    ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
                        } else if (m_userPanel.isEmpty(confirm)) {
                            message = MISSING_CONFIRM_PASSWORD_ERROR;
                            JOptionPane.showMessageDialog(
                                    SwingUtilities.getRoot(m_table), message,
                                    ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
                        } else if (!password.equals(confirm)) {
                            message = PASSWORDS_DO_NOT_MATCH_ERROR;
                            JOptionPane.showMessageDialog(
                                    SwingUtilities.getRoot(m_table), message,
                                    ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
                        } else {
                            // This is the only branch where handledResult can become true; either
                            // exception leaves it false, so the dialog opens again.
                            try {
                                userService.setUserAuthentication(user,
                                        password);
                                handledResult = true;
                            }
                            catch (PasswordPolicyException pe) {
                                // The generic text is shown unless the policy exception carries a
                                // non-null, non-empty message, which replaces it.
                                message = CHANGE_PASSWORD_ERROR;
                                if (pe.getMessage() != null 
                                    && !pe.getMessage().equals(EMPTY_STRING))
                                    message = pe.getMessage();
                                JOptionPane.showMessageDialog(
                                        SwingUtilities.getRoot(m_table),
                                        message, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
                            }
                            catch (InvalidOperationException ioe) {
                                JOptionPane.showMessageDialog(
                                    SwingUtilities.getRoot(m_table),
                                    ioe.getMessage(),
                                    ERROR_TITLE, JOptionPane.ERROR_MESSAGE);                                
                            }
                        }

                        // After any failed attempt the password fields are cleared and initial
                        // focus is armed again before the loop reopens the same panel.
                        if (!handledResult) {
                            // Clear any fields for which the user has entered
                            // any value.
                            m_userPanel.clearPasswords();

                            // Set focus to the first empty field.
                            m_userPanel.setToReceiveInitialFocus();
                        }
                    } else
                        return;
                }

                // Handle user type changes
                Integer newUserType = m_userPanel.getUserType();
                
                // Handle LockInfo changes.
                boolean locked = m_userPanel.getLocked();
                String lockMsg = m_userPanel.getLockedMessage();
                
                // Runs after every accepted dialog, whether or not the password changed; the
                // primitive lock flag is boxed into a Boolean for lockUser.
                UserTypeManager.setUserType(uc, user, newUserType);
                uc.lockUser(user, new Boolean(locked), lockMsg);
            } else {
                JOptionPane.showMessageDialog(
                    SwingUtilities.getRoot(m_table),
                    USER_NOT_SELECTED_ERROR,
                    WARNING_TITLE,
                    JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    public void delete() {}

}
