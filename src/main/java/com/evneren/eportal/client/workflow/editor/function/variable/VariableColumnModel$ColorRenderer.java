/*
 * Renders a Color cell as a centered box icon in that color instead of text.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.eportal.client.workflow.editor.BoxIcon;

import java.awt.Color;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class VariableColumnModel$ColorRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		if (value instanceof Color) {
			icon.setColor((Color)value);
		} else {
			// Non-Color values, null included, clear the icon color, so a renderer reused across
			// rows never shows the previous row's color.
			icon.setColor(null);
		}
	}

	public VariableColumnModel$ColorRenderer() {
		super();
		setIcon(icon);
		setHorizontalAlignment( SwingConstants.CENTER );
	}

	private BoxIcon icon = new BoxIcon();
}
