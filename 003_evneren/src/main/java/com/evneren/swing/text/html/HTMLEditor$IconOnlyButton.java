package com.evneren.swing.text.html;

import javax.swing.Action;
import javax.swing.JButton;

class HTMLEditor$IconOnlyButton extends JButton {
	/**
	 * Ignoring setText keeps the Action's name from showing as a label.
	 */
	public void setText(String s) {
	}

	public HTMLEditor$IconOnlyButton() {
	}

	public HTMLEditor$IconOnlyButton(Action action) {
		super(action);
	}
}
