package com.evneren.swing.text.html;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReaderAction extends AbstractAction {
	ReaderAction(HTMLEditor htmleditor) {
		super();
		editor = htmleditor;
	}

	public void actionPerformed(ActionEvent actionevent) {
		// The text is bracketed so that leading and trailing whitespace shows in the output.
		String text = editor.getText();
		System.out.println("[" + text + "]");
	}

	private final HTMLEditor editor;
}
