/*
 * Handles the package installer's buttons and the login that Finish may require, driving the
 * shared InstallerModel and the parent InstallerFrame. "Next" runs the current step's actions
 * before advancing, "Previous" only steps back, and "Finish" either exits or, when the package is
 * to be loaded into the running system, registers this object with the frame for authentication so
 * that authenticationComplete runs the current step and exits. Unset variables and missing files
 * are reported in warning dialogs; other exceptions are only printed.
 */
package com.evneren.eportal.client.packageinstaller;

import com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationEvent;
import com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationListener;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.packageinstaller.FileActionFileNotFound;
import com.evneren.eportal.packageinstaller.InstallerModel;
import com.evneren.eportal.packageinstaller.PIWriter;
import com.evneren.eportal.packageinstaller.VariableNotSetException;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.Actor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class ButtonMaster implements UserAuthenticationListener, ActionListener {

  private InstallerModel m_theModel;

  private InstallerFrame m_parent;

  private SessionService m_sessionService;

  /**
   * Set only by authenticationComplete and null until a login completes.
   */
  private AuthenticationToken m_token;

  private final String VAR_NOT_SET_TITLE = "Variable Not Set Error";

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationListener#
   * authenticationComplete
   * (com.evneren.eportal.client.admin.ui.authentication.UserAuthenticationEvent
   * )
   */
  public void authenticationComplete(UserAuthenticationEvent evt) {
    // Frame cleanup runs first, whatever the outcome of the privilege check below.
    m_parent.authenticationCleanup();
    m_sessionService = ServiceRegistry.getSessionService();
    m_token = evt.getToken();
    Actor act = m_sessionService.lookupSession(m_token).getActor();

    // Only a privileged actor gets its token stored in the model and the current step's actions
    // run; if those throw VariableNotSetException the dialog is shown and the installer stays
    // open. Any other actor goes to the frame's failure handling.
    boolean privileged = m_parent.actorIsPriveledged(act);
    if (privileged) {
      m_theModel.setUserAuthToken(evt.getToken());
      try {
        m_theModel.doActionsInStep(m_theModel.getCurrentStepNumber());
        m_parent.getExitMethod().exit();
      } catch (VariableNotSetException e) {
        showVariableNotSetError(e);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      m_parent.authenticationFalure();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event) {
    PIWriter.debug("Button Command = " + event.getActionCommand());
    if (event.getActionCommand() == "Next") {
      try {
        // Actions run before the counter moves, so any exception leaves the user on the same step
        // to correct it.
        m_theModel.doActionsInStep(m_theModel.getCurrentStepNumber());
        m_theModel.incrimentStepCounter();
      } catch (VariableNotSetException e) {
        showVariableNotSetError(e);
      } catch (FileActionFileNotFound fe){
        handleFileNotFound(fe);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (event.getActionCommand() == "Previous") {
      // Steps back without undoing or rerunning any actions.
      m_theModel.decrementStepCounter();
    } else if (event.getActionCommand() == "Finish") {
      // Without package loading the installer exits without running the current step's actions;
      // with it, those actions run later in authenticationComplete.
      if (m_theModel.getLoadPackage()) {
        m_parent.authenticationSetup(this);
      } else {
        m_parent.getExitMethod().exit();
      }
    } else if (event.getActionCommand().equalsIgnoreCase(
                                                         "Install package into running enPortal System."
    )) {
      // The event source is taken to be the check box, and its new selected state becomes the
      // model's load flag.
      boolean nowSelected = ((JCheckBox) event.getSource()).isSelected();
      m_theModel.setLoadPackage(nowSelected);
    }
  }

  
  private void handleFileNotFound(FileActionFileNotFound fe) {
    // Tell the user why the step did not advance.
    JOptionPane.showMessageDialog(
                                  m_parent, // parent
                                  "A file needed by this step was not found: " + fe.getMessage(), // message
                                  "File Not Found Error", // title
                                  JOptionPane.WARNING_MESSAGE
    ); // Message type
  }

  
  /**
   * Create a JOptionPane letting the user know there was an error.
   * 
   */
  private void showVariableNotSetError(VariableNotSetException e) {
    // For a variable named port the message begins "Variable {port} not set."
    String message = "Variable {" + e.getVariableName()
        + "} not set. All variables must be set before you can continue to "
        + "the next step.";

    JOptionPane.showMessageDialog(
                                  m_parent, // parent
                                  message, // message
                                  VAR_NOT_SET_TITLE, // title
                                  JOptionPane.WARNING_MESSAGE
    ); // Message type
  }

  public ButtonMaster(InstallerModel theModel, InstallerFrame parentFrame) {
    m_theModel = theModel;
    m_parent = parentFrame;
  }
}
