/*
 * Drop target logic for the table. A dropped TreePath is added as a new view at the drop row, and
 * a dropped SDSPath, as dragged from this table, is moved to that row. A failed add is held in
 * exception until dropCompleted, which reports it from a delayed thread and then clears it.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.awt.dnd.DropHandler;
import com.evneren.eportal.directory.SDSPath;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JTable;
import javax.swing.tree.TreePath;

class ViewSetAssignments$MyDropHandler implements DropHandler {
	final ViewSetAssignments assignments;
	private JTable table;
	private Color plafSelectionColor;
	private Exception exception;

	/**
	 * A drop below the last row yields the row count, so the view goes to the end; for example 5
	 * rows gives index 5.
	 */
	private int getDropRow(DropTargetDropEvent eve) {
		int index = table.rowAtPoint(eve.getLocation());
		if (index == -1) {
			index = table.getRowCount();
		}
		return index;
	}

	public void dropCompleted(int actionTaken) {
		// Only a copy drop reports the stored error; the field is cleared either way so that an
		// old error is not reported by a later drop.
		if (actionTaken == DnDConstants.ACTION_COPY && exception != null) {
			new ViewSetAssignments$9(this, exception.getMessage()).start();
		}
		exception = null;
	}

	public boolean add(Object o, DropTargetDropEvent eve, DataFlavor flavor) {
		int index = getDropRow(eve);
		if (o instanceof TreePath) {
			try {
				assignments.addView((TreePath) o, index);
				return true;
			} catch (Exception e) {
				exception = e;
			}
		} else if (o instanceof SDSPath) {
			assignments.moveViewTo((SDSPath) o, index);
		}
		return false;
	}

	public boolean isDropPositionOkay(DropTargetDragEvent eve) {
		return true;
	}

	public void doDragUnderFeedback(boolean feedback, DropTargetDragEvent eve) {
		int row = table.rowAtPoint(eve.getLocation());
		if (row == -1) {
			table.clearSelection();
			return;
		}

		// The row under the cursor is selected to mark it. Refused positions get a red selection
		// background, and accepted ones the look-and-feel color saved in the constructor.
		table.setRowSelectionInterval(row, row);
		if (feedback) {
			table.setSelectionBackground(plafSelectionColor);
		} else {
			table.setSelectionBackground(Color.red);
		}
	}

	public void undoDragUnderFeedback() {
		table.clearSelection();
		table.setSelectionBackground(plafSelectionColor);
	}

	public ViewSetAssignments$MyDropHandler(ViewSetAssignments assignments,
			JTable table) {
		this.assignments = assignments;
		if (table == null) {
			throw new IllegalArgumentException("JTable may not be null");
		} else {
			this.table = table;
		}
		plafSelectionColor = table.getSelectionBackground();
	}
}
