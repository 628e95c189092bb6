package com.evneren.swing.text.html;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReaderAction extends AbstractAction {
	ReaderAction(HTMLEditor htmlEditor) {
		super();
		editor = htmlEditor;
	}

	public void actionPerformed(ActionEvent event) {
		// The text is bracketed so that leading and trailing whitespace shows in the output.
		String text = editor.getText();
		System.out.println("[" + text + "]");
	}

	private final HTMLEditor editor;
}
