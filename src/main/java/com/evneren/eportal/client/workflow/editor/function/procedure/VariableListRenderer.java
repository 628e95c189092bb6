/*
 * Renders variable declarations in a list or combo box as their name beside a colored box icon.
 * The color comes from an optional ColorManager that ReceiveEditPanel sets through
 * setColorManager.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.BoxIcon;
import com.evneren.eportal.client.workflow.editor.ColorManager;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class VariableListRenderer extends DefaultListCellRenderer {

	final ReceiveEditPanel owner;
	
	private ColorManager colorManager;

	/**
	 * One icon is shared by every cell, and its color is reset on each render call.
	 */
	private BoxIcon icon = new BoxIcon();

	/**
	 * Other values keep the default rendering from the superclass. A variable declaration has its
	 * text replaced by its name and gets the recolored icon.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof IWFDTVariableDeclaration) {
			IWFDTVariableDeclaration variable = (IWFDTVariableDeclaration) value;
			setText(variable.getName());
			
			// Set the icon color
			if (colorManager != null) {
				icon.setColor(colorManager.getAssociatedColor(variable));
			} else {
				// With no manager, the color is cleared so a previous cell's color is not reused.
				icon.setColor(null);
			}
			setIcon(icon);
		}
		return this;
	}

	public void setColorManager(ColorManager colorManager) {
		this.colorManager = colorManager;
	}

	public VariableListRenderer(ReceiveEditPanel owner) {
		super();
		this.owner = owner;
	}
}
