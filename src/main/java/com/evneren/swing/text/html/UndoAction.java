package com.evneren.swing.text.html;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.undo.CannotUndoException;

class UndoAction extends AbstractAction {
	public UndoAction(HTMLEditor htmlEditor) {
		super("Undo");

		editor = htmlEditor;
		setEnabled(false);
		Class editorClass = HTMLEditor.class;
		URL iconURL = editorClass.getResource("images/undo.gif");
		// If the image is missing, the action has no icon rather than failing.
		if (iconURL != null) {
			putValue("SmallIcon", new ImageIcon(iconURL));
		}
	}

	protected void update() {
		if (editor.undo.canUndo()) {
			setEnabled(true);
			// The name and tooltip follow undo's undo description. They fall back to plain "Undo"
			// when nothing can be undone.
			putValue("Name", editor.undo.getUndoPresentationName());
			putValue("ShortDescription", editor.undo.getUndoPresentationName());
		} else {
			setEnabled(false);
			putValue("Name", "Undo");
			putValue("ShortDescription", "Undo");
		}
	}

	public void actionPerformed(ActionEvent event) {
		// A failed undo is ignored. The update calls still run, so both actions reflect the
		// remaining state.
		try {
			editor.undo.undo();
		} catch (CannotUndoException e) {
		}
		update();
		editor.redoAction.update();
	}

	private final HTMLEditor editor;
}
