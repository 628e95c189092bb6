package com.evneren.swing.text.html;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HTMLEditor$ReaderAction extends AbstractAction {
	private HTMLEditor$ReaderAction(HTMLEditor htmleditor) {
		super();
		editor = htmleditor;
	}

	// Package-level entry point; the second argument is unused.
	HTMLEditor$ReaderAction(HTMLEditor htmleditor, ColumnSelectionListener unused) {
		this(htmleditor);
	}

	public void actionPerformed(ActionEvent actionevent) {
		// The text is bracketed so that leading and trailing whitespace shows in the output.
		String s0 = editor.getText();
		System.out.println("[" + s0 + "]");
	}

	private final HTMLEditor editor;
}
