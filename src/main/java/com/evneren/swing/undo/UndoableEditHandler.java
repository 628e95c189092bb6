/*
 * Listener that forwards each reported edit to the manager's current UndoManager, dropping it when
 * none is set, and then refreshes the Undo and Redo actions in either case.
 */
package com.evneren.swing.undo;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

class UndoableEditHandler implements UndoableEditListener {
	private final UndoEditManager editManager;
	public void undoableEditHappened (UndoableEditEvent e) {
		UndoManager takeOut = editManager.getCurrentManager();
		if( takeOut != null )
			takeOut.addEdit(e.getEdit());

		UndoEditManager.updateActions( editManager );
	}
	public UndoableEditHandler( UndoEditManager master ) {
		editManager = master;
	}
}
