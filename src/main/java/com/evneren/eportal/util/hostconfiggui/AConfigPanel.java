package com.evneren.eportal.util.hostconfiggui;

import javax.swing.JPanel;

/**
 * This class is subclassed for all panel components used in GUI tools for host configuration
 * or host status.  It provides a single abstract method, <code>update()</code>, which takes
 * no parameters and returns nothing.  Its purpose is to update/refresh the panel in some way.
 * This may mean reading information about some or all of the servers in the host, building
 * new representations of any servers sub-panels, or simply to validate input fields.
 *
 */

abstract class AConfigPanel extends JPanel {
	
	/**
	 * Called to refresh the panel in place. DisplayPanel calls it on every server panel after
	 * rebuilding its columns.
	 */
	protected abstract void update();
	
}
