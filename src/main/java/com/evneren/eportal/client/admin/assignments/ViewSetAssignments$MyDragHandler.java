/*
 * Drag source logic for the table: a drag may start only when a row is selected and that row's
 * model object is an SDSPath. The transferable carries that path so that the drop handler can
 * reorder it. Only the first selected row is dragged.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.awt.dnd.DragHandler;
import com.evneren.eportal.client.admin.util.SDSPathTransferable;
import com.evneren.eportal.directory.SDSPath;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;

class ViewSetAssignments$MyDragHandler implements DragHandler {
	private final ViewSetAssignments assignments;

	public boolean isStartDragOk(DragGestureEvent eve) {
		if (assignments.getRowCount() > 0) {
			int row = assignments.getSelectedRow();
			if (row != -1) {
				return assignments.model.getRow(row) instanceof SDSPath;
			}
		}
		return false;
	}

	public Transferable getTransferable(DragGestureEvent eve) {
		int row = assignments.getSelectedRow();
		if (row != -1) {
			Object o = assignments.model.getRow(row);
			if (o instanceof SDSPath) {
				return new SDSPathTransferable((SDSPath) o);
			}
		}
		return null;
	}

	ViewSetAssignments$MyDragHandler(ViewSetAssignments assignments) {
		this.assignments = assignments;
	}
}
