package com.evneren.swing.text.html;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class HTMLEditor$UndoHandler implements UndoableEditListener {
	private HTMLEditor$UndoHandler(HTMLEditor htmleditor) {
		editor = htmleditor;
	}

	// Package-level entry point; the second argument is unused.
	HTMLEditor$UndoHandler(HTMLEditor htmleditor, ColumnSelectionListener unused) {
		this(htmleditor);
	}

	public void undoableEditHappened(UndoableEditEvent undoableeditevent) {
		// The edit is added before the update calls, so they see the new undo state.
		editor.undo.addEdit(undoableeditevent.getEdit());
		HTMLEditor.c(editor).update();
		HTMLEditor.b(editor).update();
	}

	private final HTMLEditor editor;
}
