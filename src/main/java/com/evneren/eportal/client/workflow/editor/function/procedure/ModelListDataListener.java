/*
 * Listens to the model's variable list. Only contents changes repaint the graph; additions and
 * removals do nothing here. ProcedureEditor.setModel attaches it to the current model and detaches
 * it when the model is replaced.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ModelListDataListener implements ListDataListener {
	private final ProcedureEditor procedureEditor;

	public void intervalRemoved(final ListDataEvent e) {
	}

	public void intervalAdded(final ListDataEvent e) {
	}

	public void contentsChanged(final ListDataEvent e) {
		ProcedureEditor.graphOf(procedureEditor).repaint();
	}

	ModelListDataListener(final ProcedureEditor editor) {
		procedureEditor = editor;
	}
}
