package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes the selected value of the list to the list's action listener
 * when the Enter key is released.
 */
class ActionsForListKeyHandler extends KeyAdapter {
	private final ActionsForList list;

	ActionsForListKeyHandler(ActionsForList p_list) {
		list = p_list;
	}

	public void keyReleased (KeyEvent p_event) {

		if (list.m_listener == null) {
			return;
		}

		// extract the selection
        Object m_selectedValue = list.getSelectedValue ();

        // if the user hit the enter key release
        if (p_event.getKeyCode () != KeyEvent.VK_ENTER)
            return;

        // nothing is selected
        if (m_selectedValue == null)
            return;

        // Fires only when Enter is released, using the selected value's toString as the command.
        // The event source is this handler, not the list.
        list.m_listener.actionPerformed  (
            new ActionEvent (this, ActionEvent.ACTION_FIRST, m_selectedValue.toString () ));
	}
}
