/*
 * Unassign View action: each firing asks the table, through unassignSelected, to remove every
 * selected view from the ViewSet.
 */
package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ViewSetAssignments$6 extends AbstractAction {
	private final ViewSetAssignments assignments;

	public void actionPerformed(ActionEvent e) {
		assignments.unassignSelected();
	}

	ViewSetAssignments$6(ViewSetAssignments assignments, String name, Icon icon) {
		super(name, icon);
		this.assignments = assignments;
	}
}
