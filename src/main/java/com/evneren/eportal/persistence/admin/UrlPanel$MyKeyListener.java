/*
 * Calls the owning UrlPanel's updateUrlText after every key release, so the URL text follows the
 * typing one keystroke at a time.
 */
package com.evneren.eportal.persistence.admin;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UrlPanel$MyKeyListener extends KeyAdapter
{
	private final UrlPanel urlPanel;

	public void keyReleased(KeyEvent e)
	{
		urlPanel.updateUrlText();
	}//end keyReleased

UrlPanel$MyKeyListener(UrlPanel panel)
{
	super();
	urlPanel = panel;
}
}
