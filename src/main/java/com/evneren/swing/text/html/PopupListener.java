package com.evneren.swing.text.html;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupListener extends MouseAdapter {
	PopupListener(HTMLEditor htmleditor) {
		editor = htmleditor;
	}

	private void showPopup(MouseEvent mouseevent) {
		if (!mouseevent.isPopupTrigger())
			return;
		else {
			editor.popmenu.show(mouseevent.getComponent(),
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
