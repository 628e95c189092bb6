/*
 * Renders combo box entries that are ETType values by their type name rather than by their
 * toString.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.type.ETType;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class VariableColumnModel$TypeComboRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof ETType) {
			// Other values, null included, are passed to the default renderer as they are.
			value = ((ETType)value).getNameOfType();
		}
		return super.getListCellRendererComponent(list,value, index, isSelected, cellHasFocus);
	}
}
