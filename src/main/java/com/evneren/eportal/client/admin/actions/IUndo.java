/*
 * A reversible step with a display name; UndoAction reverts it through undo().
 */
package com.evneren.eportal.client.admin.actions;

public interface IUndo {
	public boolean isUndoable();

	public String getName();

	public void undo();
}
