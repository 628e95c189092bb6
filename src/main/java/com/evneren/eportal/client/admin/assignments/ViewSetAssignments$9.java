/*
 * Background thread that waits about a second and then queues a ViewSetAssignments$10 on the event
 * thread, which reports a failed drop's message through errorNotify; an interrupt only cuts the
 * wait short.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.SwingUtilities;

class ViewSetAssignments$9 extends Thread {
	final ViewSetAssignments$MyDropHandler handler;
	final String message;

	public void run() {
		try {
			sleep(1000);
		} catch (InterruptedException expected) {
		}
		SwingUtilities.invokeLater(new ViewSetAssignments$10(this));
	}

	ViewSetAssignments$9(ViewSetAssignments$MyDropHandler handler, String message) {
		super();
		this.handler = handler;
		this.message = message;
	}
}
