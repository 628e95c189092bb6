/*
 * List listener on the model that redraws the graph when list contents change. Items being added
 * or removed cause no redraw here.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ProcedureEditor$ModelListDataListener implements ListDataListener {
	final ProcedureEditor editor;
	ProcedureEditor$ModelListDataListener(ProcedureEditor editor) {
		this.editor = editor;
	}
	public void contentsChanged(ListDataEvent e) {
	    try {
	    	editor.graph.repaint();
		} finally {
		}
	}
	/**
	 * Only contentsChanged leads to a redraw; interval events are ignored.
	 */
	public void intervalAdded(ListDataEvent e) {}
	public void intervalRemoved(ListDataEvent e) {}
}
