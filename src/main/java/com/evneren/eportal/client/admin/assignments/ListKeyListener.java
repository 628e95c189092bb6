package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListKeyListener extends KeyAdapter
{
  private final ActionsForList list;

  @Override
  public void keyReleased(final KeyEvent e)
  {
    // Keys are ignored when no listener is registered.
    if (list.m_listener == null)
      return;

    Object value = list.getSelectedValue();
    // Only releasing Enter fires; its command is the selected value's text.
    if (e.getKeyCode() != KeyEvent.VK_ENTER || value == null)
      return;

    list.m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, value.toString()));
  }

  /**
   * Creates a listener for the given list.
   *
   * @param delegator the list whose listener is notified
   */
  ListKeyListener(final ActionsForList delegator)
  {
    list = delegator;
  }
}
