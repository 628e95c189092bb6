/*
 * Responds to any change event from the procedure model by repainting the graph and refreshing the
 * step input/output panel. ProcedureEditor.setModel adds this listener to the new model and
 * removes it from the old one.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {
	private final ProcedureEditor procedureEditor;

	public void stateChanged(final ChangeEvent e) {
		ProcedureEditor.graphOf(procedureEditor).repaint();
		ProcedureEditor.stepCircuitOf(procedureEditor).update();
	}

	ModelChangeListener(final ProcedureEditor editor) {
		procedureEditor = editor;
	}
}
