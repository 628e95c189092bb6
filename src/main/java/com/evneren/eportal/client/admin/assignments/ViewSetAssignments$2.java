/*
 * Listens to the table's selection model and recomputes which actions are enabled on every
 * selection change, through updateActions.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ViewSetAssignments$2 implements ListSelectionListener {
	private final ViewSetAssignments assignments;

	public void valueChanged(ListSelectionEvent e) {
		assignments.updateActions();
	}

	ViewSetAssignments$2(ViewSetAssignments assignments) {
		super();
		this.assignments = assignments;
	}
}
