package com.evneren.swing.text.html;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class UndoHandler implements UndoableEditListener {
	UndoHandler(HTMLEditor htmleditor) {
		editor = htmleditor;
	}

	public void undoableEditHappened(UndoableEditEvent undoableeditevent) {
		// The edit is added before the update calls, so they see the new undo state.
		editor.undo.addEdit(undoableeditevent.getEdit());
		editor.undoAction.update();
		editor.redoAction.update();
	}

	private final HTMLEditor editor;
}
