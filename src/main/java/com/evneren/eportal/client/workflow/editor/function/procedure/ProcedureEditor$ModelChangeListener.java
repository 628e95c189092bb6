/*
 * Change listener on the editor's model that redraws the graph and refreshes the step circuit
 * display on every model change.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * updates the connection details when the model changes.
 */
class ProcedureEditor$ModelChangeListener implements ChangeListener {
	final ProcedureEditor editor;
	ProcedureEditor$ModelChangeListener(ProcedureEditor editor) {
		this.editor = editor;
	}
	public void stateChanged(ChangeEvent e) {
		try {
			// Both views are refreshed on any change, since the event says nothing about what
			// changed.
			editor.graph.repaint();
			editor.stepCircuit.update();
		} finally {
		}
	}	
}
