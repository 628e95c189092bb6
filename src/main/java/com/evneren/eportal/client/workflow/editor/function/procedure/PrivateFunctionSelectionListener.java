/*
 * Re-evaluates the editor's action states whenever the private-function table selection changes,
 * so delete, edit and add-as-step follow whether any row is selected.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PrivateFunctionSelectionListener implements ListSelectionListener {
	private final ProcedureEditor procedureEditor;

	public void valueChanged(final ListSelectionEvent e) {
		procedureEditor.updateActions();
	}

	PrivateFunctionSelectionListener(final ProcedureEditor editor) {
		procedureEditor = editor;
	}
}
