package com.evneren.swing.text.html;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.undo.CannotRedoException;

class RedoAction extends AbstractAction {
	public RedoAction(HTMLEditor htmlEditor) {
		super("Redo");

		editor = htmlEditor;
		setEnabled(false);
		Class editorClass = HTMLEditor.class;
		URL iconURL = editorClass.getResource("images/redo.gif");
		// If the image is missing, the action has no icon rather than failing.
		if (iconURL != null) {
			putValue("SmallIcon", new ImageIcon(iconURL));
		}
	}

	protected void update() {
		if (editor.undo.canRedo()) {
			setEnabled(true);
			// The name and tooltip follow undo's redo description. They fall back to plain "Redo"
			// when nothing can be redone.
			putValue("Name", editor.undo.getRedoPresentationName());
			putValue("ShortDescription", editor.undo.getRedoPresentationName());
		} else {
			setEnabled(false);
			putValue("Name", "Redo");
			putValue("ShortDescription", "Redo");
		}
	}

	public void actionPerformed(ActionEvent event) {
		// A failed redo is ignored. The update calls still run, so both actions reflect the
		// remaining state.
		try {
			editor.undo.redo();
		} catch (CannotRedoException e) {
		}
		update();
		editor.undoAction.update();
	}

	private final HTMLEditor editor;
}
