/*
 * Edit operations a component offers; GeneralAction invokes only add().
 */
package com.evneren.eportal.client.admin.actions;

public interface IActionComponent {
	public void rename();

	public void delete();

	public void add();

	public void paste();

	public void copy();

	public void cut();
}
