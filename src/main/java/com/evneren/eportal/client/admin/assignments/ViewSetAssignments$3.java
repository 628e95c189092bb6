/*
 * Required View toggle: it passes its checked state to setSelectedRequired and then clears itself,
 * and updateActions later sets its shown state from the selected row.
 */
package com.evneren.eportal.client.admin.assignments;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ViewSetAssignments$3 extends ToggleAction {
	private final ViewSetAssignments assignments;

	public void actionPerformed(ActionEvent e) {
		assignments.setSelectedRequired(isSelected());
		setSelected(false);
	}

	ViewSetAssignments$3(ViewSetAssignments assignments, String name, Icon icon) {
		super(name, icon);
		this.assignments = assignments;
	}
}
