package com.evneren.swing.text.html;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HTMLEditor$PopupListener extends MouseAdapter {
	private HTMLEditor$PopupListener(HTMLEditor htmleditor) {
		editor = htmleditor;
	}

	// Package-level entry point; the second argument is unused.
	HTMLEditor$PopupListener(HTMLEditor htmleditor, ColumnSelectionListener unused) {
		this(htmleditor);
	}

	private void showPopup(MouseEvent mouseevent) {
		if (!mouseevent.isPopupTrigger())
			return;
		else {
			HTMLEditor.d(editor).show(mouseevent.getComponent(),
					mouseevent.getX(), mouseevent.getY());
			return;
		}
	}

	/**
	 * Some platforms raise the popup trigger on press and others on release, so both events are
	 * checked.
	 */
	public void mousePressed(MouseEvent mouseevent) {
		showPopup(mouseevent);
	}

	public void mouseReleased(MouseEvent mouseevent) {
		showPopup(mouseevent);
	}

	private final HTMLEditor editor;
}
