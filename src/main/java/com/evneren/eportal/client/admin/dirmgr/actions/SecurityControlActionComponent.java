/*
 * Handles the add and delete actions of the security controls editor by changing rows in the table
 * model that the given SecurityControlUI currently shows. Each action first cancels any cell edit
 * in progress. It then looks up the current model at call time, so it acts on whichever model is
 * active.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import com.evneren.eportal.activation.ActivationException;
import com.evneren.eportal.client.admin.actions.AbstractActionComponent;
import com.evneren.eportal.client.admin.dirmgr.ISecurityControlTableModel;
import com.evneren.eportal.client.admin.dirmgr.SecurityControlUI;
import com.evneren.eportal.directory.impl.SDSSecurityControlImpl;

import java.util.Collection;

/**
 * Adds and removes rows of the security controls table shown by a
 * <code>SecurityControlUI</code>.
 */
public class SecurityControlActionComponent extends AbstractActionComponent
  {
  Collection m_folderList;
  Collection m_itemList;
  SecurityControlUI m_comp;

  public void setSecurityControls()  {
//  Empty method
  }

  /**
   * Passes the UI's current table selections to removeRows as they are; the model decides how an
   * empty selection is handled.
   */
  public void delete()  {
      try {
          m_comp.cancelCellEditing();
          ISecurityControlTableModel securityControlsTableModel =  m_comp.getCurrentSecurityControlsModel();

          Collection selections = m_comp.getTableSelections();
          securityControlsTableModel.removeRows(selections);
      }
      catch (ActivationException ex) {
          throw ex;
      }
  }


  /**
   * Appends a new control built from an empty name, zero and false as a fresh row of the current
   * model.
   */
  public void add() {
      try {
          m_comp.cancelCellEditing();
          SDSSecurityControlImpl securityControl = new SDSSecurityControlImpl("", 0, false);
          ISecurityControlTableModel securityControlsTableModel =  m_comp.getCurrentSecurityControlsModel();
          securityControlsTableModel.addRow(securityControl);
      }
      catch (ActivationException ex) {
          throw ex;
      }
  }


  public SecurityControlActionComponent(SecurityControlUI comp) {
    m_comp = comp;
  }
}
