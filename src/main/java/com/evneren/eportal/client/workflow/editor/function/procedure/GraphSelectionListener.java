/*
 * Reacts to graph selection changes by refreshing the editor's action states and pointing the step
 * input/output panel at the selection. Only a selection of exactly one Step shows that step's
 * sends and receives; an empty selection, several objects, or a single non-step object clears the
 * panel.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.event.SelectionModelEvent;
import com.evneren.swing.event.SelectionModelListener;

class GraphSelectionListener implements SelectionModelListener {
	private final ProcedureEditor procedureEditor;

	public void valueChanged(final SelectionModelEvent ssce) {
		// Actions are refreshed before the circuit is changed, so the edit and remove step actions
		// follow the new selection right away.
		procedureEditor.updateActions();
		final Object[] selection = ssce.getSelectedObjects();

		if ((selection == null) || (selection.length != 1) || !(selection[0] instanceof Step)) {
			procedureEditor.setCircuit(null);
		} else {
			procedureEditor.setCircuit((Step) selection[0]);
		}
	}

	GraphSelectionListener(final ProcedureEditor editor) {
		procedureEditor = editor;
	}
}
