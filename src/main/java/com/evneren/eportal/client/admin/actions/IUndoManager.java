/*
 * Holds IUndo steps and notifies UndoItemsListener listeners; UndoAction pops a step and treats a
 * null result as nothing to undo.
 */
package com.evneren.eportal.client.admin.actions;

public interface IUndoManager {

	public void removeUndoItemsListener(UndoItemsListener listener);

	public void addUndoItemsListener(UndoItemsListener listener);

	public IUndo getLastActionStored();

	public IUndo popAction();

	public void pushAction(IUndo aUndo);
}
