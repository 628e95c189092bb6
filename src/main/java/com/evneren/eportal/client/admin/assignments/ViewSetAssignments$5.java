/*
 * Move Down action: each firing asks the table, through moveSelectedDown, to swap the first
 * selected row with the row below it.
 */
package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ViewSetAssignments$5 extends AbstractAction {
	private final ViewSetAssignments assignments;

	public void actionPerformed(ActionEvent e) {
		assignments.moveSelectedDown();
	}

	ViewSetAssignments$5(ViewSetAssignments assignments, String name, Icon icon) {
		super(name, icon);
		this.assignments = assignments;
	}
}
