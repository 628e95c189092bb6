/*
 * Shows ETType cells in a table by their type name; other values render unchanged.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.type.ETType;

import javax.swing.table.DefaultTableCellRenderer;

class VariableColumnModel$TypeRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		if (value instanceof ETType) {
			value = ((ETType)value).getNameOfType();
		}
		super.setValue(value);
	}
}
