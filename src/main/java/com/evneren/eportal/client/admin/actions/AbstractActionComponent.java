/*
 * Gives every IActionComponent operation an empty body, so subclasses override only the operations
 * they support.
 */
package com.evneren.eportal.client.admin.actions;

public class AbstractActionComponent implements IActionComponent {
	public AbstractActionComponent() {
	}

	public void rename() {
	}

	public void delete() {
	}

	public void add() {
	}

	public void paste() {
	}

	public void copy() {
	}

	public void cut() {
	}
}
