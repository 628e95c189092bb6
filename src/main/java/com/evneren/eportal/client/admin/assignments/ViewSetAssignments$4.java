/*
 * Move Up action: each firing asks the table, through moveSelectedUp, to swap the first selected
 * row with the row above it.
 */
package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ViewSetAssignments$4 extends AbstractAction {
	private final ViewSetAssignments assignments;

	public void actionPerformed(ActionEvent e) {
		assignments.moveSelectedUp();
	}

	ViewSetAssignments$4(ViewSetAssignments assignments, String name, Icon icon) {
		super(name, icon);
		this.assignments = assignments;
	}
}
