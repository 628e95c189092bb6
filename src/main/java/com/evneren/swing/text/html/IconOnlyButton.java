package com.evneren.swing.text.html;

import javax.swing.JButton;

class IconOnlyButton extends JButton {
	/**
	 * Ignoring setText keeps the Action's name from showing as a label.
	 */
	public void setText(String s) {
	}

	public IconOnlyButton() {
	}
}
