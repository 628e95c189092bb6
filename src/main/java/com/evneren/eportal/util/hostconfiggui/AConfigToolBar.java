package com.evneren.eportal.util.hostconfiggui;

import javax.swing.JToolBar;

/**
 * This class is subclassed to implement each GUI's tool bar.  There is a special
 * abstract method, <code>update()</code>, which is used to refresh the state of the
 * tool bar's components (i.e. enabled or disabled) without actually having to rebuild
 * the tool bar itself.  This method adds consistency to the way the other components
 * invoke update methods.
 *
 */

abstract class AConfigToolBar extends JToolBar {

	/* ****************************************************
	 *                   Constructor
	 * **************************************************** */

	/**
	 * @param name a <code>String</code> defining the name of the tool bar
	 */

	protected AConfigToolBar(String name) {
		// JToolBar shows this name as the title of the tool bar's window when it is dragged out
		// and floated.
		super(name);
	}
	
	
	/**
	 * Causes the tool bar to verify/refresh the state of its buttons based on
	 * either input to the host configuration or based on the status of the
	 * servers in the host.
	 */

	protected abstract void update();

}
