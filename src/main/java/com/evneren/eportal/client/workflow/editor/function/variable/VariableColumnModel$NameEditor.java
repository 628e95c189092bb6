/*
 * Text cell editor for variable names that refuses a name already used by another row of a
 * VariableTableModel. The table is remembered when editing starts, so the check can reach the
 * model and the editing row when editing stops. Any other model, or no editing row, falls back to
 * the normal stop.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

class VariableColumnModel$NameEditor extends VariableColumnModel$TextCellEditor {

	/**
	 * Rejects a name that is already used by another row, cancelling the
	 * edit and reporting the error once the event has been handled.
	 */
	public boolean stopCellEditing() {
		boolean retval = true;
		TableModel model = editedTable.getModel();
		if (model instanceof VariableTableModel) {
			VariableTableModel vtm = (VariableTableModel)model;
			int editingRow = editedTable.getEditingRow();
			// getEditingRow returns -1 when no row is being edited, so there is no row to exclude
			// from the uniqueness check.
			if (editingRow != -1) {
				String value = (String)getCellEditorValue();
				if (!vtm.isNameUnique(value, editingRow)) {
					// Cancelling first discards the duplicate, so the model keeps its old name;
					// the message is queued with invokeLater so it shows after the current event
					// finishes.
					cancelCellEditing();
					final JTable editedTable = this.editedTable;
				
					Runnable errorInformer = new Runnable() {
					
						public void run() {
							JOptionPane.showMessageDialog(editedTable,
								ERROR_MESSAGE,
								ERROR_TITLE,
								JOptionPane.ERROR_MESSAGE);
						}
					
					};
					SwingUtilities.invokeLater(errorInformer);
					// True is returned even though the edit was cancelled, so the table treats
					// editing as over and does not keep the editor open.
					retval = true;
				} else {
					retval = super.stopCellEditing();
				}
			} else {
				retval = super.stopCellEditing();
			}
		} else {
			retval = super.stopCellEditing();
		}
		return retval;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editedTable = table;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	public VariableColumnModel$NameEditor() {
		super();
	}

	private JTable editedTable;

	private static final String ERROR_TITLE = "Error";

	private static final String ERROR_MESSAGE = "Variable Declaration names must be unique";
}
