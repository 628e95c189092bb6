/*
 * Runnable queued by errorNotify that shows its message in a modal error dialog over the table, on
 * the event thread.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.JOptionPane;

class ViewSetAssignments$7 implements Runnable {
	private final ViewSetAssignments assignments;
	private final Object message;

	public void run() {
		JOptionPane.showMessageDialog(assignments, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	ViewSetAssignments$7(ViewSetAssignments assignments, Object o) {
		this.assignments = assignments;
		this.message = o;
	}
}
