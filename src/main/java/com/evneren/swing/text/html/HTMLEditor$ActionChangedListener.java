/*
 * Keeps a menu item in step with its action: a property change reporting a new name replaces the
 * item's text, and one reporting a new enabled state enables or disables the item to match.
 */
package com.evneren.swing.text.html;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;

class HTMLEditor$ActionChangedListener implements PropertyChangeListener {
	/***********************************************************************
	HTMLEditor$ActionChangedListener() -- Listen for the name and enable
	state of the Action to change.
	***********************************************************************/
	HTMLEditor$ActionChangedListener(HTMLEditor htmlEditor, JMenuItem item) {
		this.editor = htmlEditor;
		menuItem = item;
	}

	public void propertyChange(PropertyChangeEvent propertychangeevent) {
		String p0 = propertychangeevent.getPropertyName();
		if (propertychangeevent.getPropertyName().equals("Name")) {
			String s0 = (String) propertychangeevent.getNewValue();
			menuItem.setText(s0);
			return;
		}
		// Reached only when the property is not "Name"; any property other than these two is
		// ignored.
		if (p0.equals("enabled")) {
			Boolean boolean1 = (Boolean) propertychangeevent.getNewValue();
			menuItem.setEnabled(boolean1.booleanValue());
		}
	}

	private final HTMLEditor editor;
JMenuItem menuItem;
}
