/*
 * Selection model for the assignments table that reports every row in the removed set as
 * unselected, whatever the underlying selection holds.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.DefaultListSelectionModel;

class ViewSetAssignments$1 extends DefaultListSelectionModel {
	private final ViewSetAssignments assignments;

	public boolean isSelectedIndex(int index) {
		if (assignments.isInRemovedSet(index)) {
		    return false;
		}
		return super.isSelectedIndex(index);
	}

	ViewSetAssignments$1(ViewSetAssignments assignments) {
		super();
		this.assignments = assignments;
	}
}
