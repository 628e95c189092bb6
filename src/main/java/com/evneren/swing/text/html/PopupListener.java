package com.evneren.swing.text.html;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupListener extends MouseAdapter {
	PopupListener(HTMLEditor htmlEditor) {
		editor = htmlEditor;
	}

	private void showPopup(MouseEvent event) {
		if (!event.isPopupTrigger())
			return;
		else {
			editor.popmenu.show(event.getComponent(),
					event.getX(), event.getY());
			return;
		}
	}

	/**
	 * Some platforms raise the popup trigger on press and others on release, so both events are
	 * checked.
	 */
	public void mousePressed(MouseEvent event) {
		showPopup(event);
	}

	public void mouseReleased(MouseEvent event) {
		showPopup(event);
	}

	private final HTMLEditor editor;
}
