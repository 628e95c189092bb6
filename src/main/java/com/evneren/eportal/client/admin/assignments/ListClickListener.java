package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListClickListener extends MouseAdapter
{
  private final ActionsForList list;

  @Override
  public void mouseClicked(final MouseEvent e)
  {
    // Clicks are ignored when no listener is registered.
    if (list.m_listener == null)
      return;

    Object value = list.getSelectedValue();
    // Any click count of one or more fires, so every click with a selection sends an action whose
    // command is the selected value's text.
    if (value == null || e.getClickCount() < 1)
      return;

    list.m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, value.toString()));
  }

  /**
   * Creates a listener for the given list.
   *
   * @param delegator the list whose listener is notified
   */
  ListClickListener(final ActionsForList delegator)
  {
    list = delegator;
  }
}
