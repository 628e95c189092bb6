package com.evneren.swing.text.html;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Holds the editor but paints only what JComponent paints.
 */
class StatusBar extends JComponent {
	public StatusBar(HTMLEditor htmlEditor) {
		editor = htmlEditor;
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

	private final HTMLEditor editor;
}
