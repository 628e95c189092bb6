/*
 * One-shot resize listener that moves a split pane's divider to a proportional position the first
 * time the pane is resized. It then removes itself, so later resizes leave the divider where it
 * is. The no-argument form uses the midpoint, 0.5.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

class ComponentHandler extends ComponentAdapter {
	private double location;

	public void componentResized(final ComponentEvent e) {
		final JSplitPane split = (JSplitPane) e.getComponent();
		// Removing the listener first makes it run only once. The proportional setDividerLocation
		// is applied here because it only takes effect once the pane has a real size.
		split.removeComponentListener(this);
		split.setDividerLocation(location);
	}

	public ComponentHandler(final double location) {
		this.location = location;
	}

	public ComponentHandler() {
		this(0.5d);
	}
}
