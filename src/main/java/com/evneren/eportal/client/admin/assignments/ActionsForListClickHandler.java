package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes the selected value of the list to the list's action listener
 * when the list is clicked.
 */
class ActionsForListClickHandler extends MouseAdapter {
	private final ActionsForList list;

	ActionsForListClickHandler(ActionsForList p_list) {
		list = p_list;
	}

	public void mouseClicked(MouseEvent p_event) {

		if (list.m_listener == null) {
			return;
		}

		// extract the selection
        Object m_selectedValue = list.getSelectedValue ();

		// ignore events without a click
		if (p_event.getClickCount () < 1) {
			return;
		}

		// nothing is selected
		if (m_selectedValue == null) {
			return;
		}
        // Fires on every single click, using the selected value's toString as the command. The
        // event source is this handler, not the list.
        list.m_listener.actionPerformed  (
            new ActionEvent (this, ActionEvent.ACTION_FIRST, m_selectedValue.toString () ));
	}
}
