/*
 * Applet that shows a single regular-expression test panel as its content.
 */
package com.evneren.eportal.redirection.replacement.regexp.ui.applet;

import javax.swing.JApplet;

public class RegExApplet extends JApplet {

	public void init() {
		super.init();
		getContentPane().add(new RegExTestPanel());
	}
}
