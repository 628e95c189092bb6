/*
 * Refreshes the owning UrlPanel's URL text each time the watched component loses focus, by calling
 * updateUrlText on the panel given at construction.
 */
package com.evneren.eportal.persistence.admin;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class UrlPanel$MyFocusListener extends FocusAdapter
{
	private final UrlPanel urlPanel;

	public void focusLost(FocusEvent e)
	{
		urlPanel.updateUrlText();
	}//end focusLost

UrlPanel$MyFocusListener(UrlPanel panel)
{
	super();
	urlPanel = panel;
}
}
