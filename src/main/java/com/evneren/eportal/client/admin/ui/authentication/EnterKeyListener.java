/*
 * Lets the Enter key confirm a role selection panel by clicking its OK button when the key is
 * released.
 */
package com.evneren.eportal.client.admin.ui.authentication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter
{
  final RoleSelectionPanel panel;

  @Override
  public void keyReleased(KeyEvent evt)
  {
    if(evt.getKeyCode() != KeyEvent.VK_ENTER)
      return;

    // doClick fires the button's action listeners just as a mouse click would.
    panel.m_okButton.doClick();
  }


  EnterKeyListener(RoleSelectionPanel selectionPanel)
  {
    super();
    panel = selectionPanel;
  }
}
