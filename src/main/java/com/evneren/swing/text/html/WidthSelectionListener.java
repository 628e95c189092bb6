/*
 * Copies the width picked in a combo box into the TableAction it was built with.
 */
package com.evneren.swing.text.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class WidthSelectionListener implements ActionListener {
	private final TableAction tableAction;
	public void actionPerformed(ActionEvent event) {
		JComboBox cb = (JComboBox) event.getSource();
		int index = cb.getSelectedIndex();
		// An index of -1 means nothing is selected, so the earlier width is kept.
		if (index == -1) {
			return;
		}
		// The cast requires the combo items to be Double values.
		tableAction.width = ((Double) cb.getItemAt(index)).doubleValue();
	}

	WidthSelectionListener(TableAction action) {
		tableAction = action;
	}

}
