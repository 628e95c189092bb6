/*
 * Copies the row count picked in a combo box of Integer items into the TableAction it was built
 * with.
 */
package com.evneren.swing.text.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class RowSelectionListener implements ActionListener {
	private final TableAction tableAction;
	public void actionPerformed(ActionEvent event) {
		JComboBox cb = (JComboBox) event.getSource();
		int index = cb.getSelectedIndex();
		// An index of -1 means nothing is selected; the stored row then stays as it was.
		if (index == -1) {
			return;
		}
		tableAction.row = ((Integer) cb.getItemAt(index)).intValue();
	}

	RowSelectionListener(TableAction action) {
		tableAction = action;
	}

}
