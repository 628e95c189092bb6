/*
 * Text-field cell editor that drops the pending edit when the field loses focus for good.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class VariableColumnModel$TextCellEditor extends DefaultCellEditor {

	public VariableColumnModel$TextCellEditor() {
		super(new JTextField());
		// Leaving the field for good discards the edit
		getComponent().addFocusListener(new FocusAdapter() {
		
			public void focusLost(FocusEvent e) {
				// Temporary focus losses, such as a switch to another window, keep the edit open.
				if (e.isTemporary()) return;
				cancelCellEditing();
			}
		
		});
	}
}
