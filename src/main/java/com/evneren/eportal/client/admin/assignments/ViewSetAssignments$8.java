/*
 * Runnable queued by warningNotify that shows its message in a modal warning dialog over the
 * table, on the event thread.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.JOptionPane;

class ViewSetAssignments$8 implements Runnable {
	private final ViewSetAssignments assignments;
	private final Object message;

	public void run() {
		JOptionPane.showMessageDialog(assignments, message, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	ViewSetAssignments$8(ViewSetAssignments assignments, Object o) {
		this.assignments = assignments;
		this.message = o;
	}
}
