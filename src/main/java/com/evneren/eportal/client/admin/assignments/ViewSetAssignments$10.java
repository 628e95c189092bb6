/*
 * Runs on the event thread to show the delayed drop error, reaching the table through the waiting
 * thread's drop handler.
 */
package com.evneren.eportal.client.admin.assignments;

class ViewSetAssignments$10 implements Runnable {
	private final ViewSetAssignments$9 thread;

	public void run() {
		thread.handler.assignments.errorNotify(thread.message);
	}

	ViewSetAssignments$10(ViewSetAssignments$9 thread) {
        this.thread = thread;
	}
}
