package com.evneren.swing.text.html;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class UndoHandler implements UndoableEditListener {
	UndoHandler(HTMLEditor htmlEditor) {
		editor = htmlEditor;
	}

	public void undoableEditHappened(UndoableEditEvent event) {
		// The edit is added before the update calls, so they see the new undo state.
		editor.undo.addEdit(event.getEdit());
		editor.undoAction.update();
		editor.redoAction.update();
	}

	private final HTMLEditor editor;
}
