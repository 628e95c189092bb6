/*
 * Undo listener that passes each received event to the handler's fireUndoEdit, which adds it to an
 * open group edit or re-dispatches it to the handler's own listeners.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class UndoableDelegate implements UndoableEditListener
{
	private final GraphPopupHandler owner;

	public void undoableEditHappened(UndoableEditEvent e)
	{
		owner.fireUndoEdit(e);
	}


	UndoableDelegate(GraphPopupHandler owner)
	{
		this.owner = owner;
	}
}
