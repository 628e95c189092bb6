/*
 * Listener added to a JSplitPane that moves its divider to a fraction of the pane's size when the
 * pane is first resized. It then stops listening.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * sets the divider location of a split pane once, on its first resize.
 */
class ProcedureEditor$ComponentHandler extends ComponentAdapter {
	private double location;
	public ProcedureEditor$ComponentHandler(double location) { this.location = location; }
	/**
	 * A fraction of 0.5 puts the divider halfway across the pane.
	 */
	public ProcedureEditor$ComponentHandler() { this(0.5);}
	public void componentResized(ComponentEvent e) {
		try {
			JSplitPane component = (JSplitPane)e.getComponent();
			// Removing itself first makes the placement happen once, so later resizes leave the
			// divider where the user put it.
			component.removeComponentListener(this);
			// A fractional divider location only takes effect once the pane has a real size, which
			// is why this waits for a resize event.
			component.setDividerLocation(location);
		} finally {
		}
	}	
}
