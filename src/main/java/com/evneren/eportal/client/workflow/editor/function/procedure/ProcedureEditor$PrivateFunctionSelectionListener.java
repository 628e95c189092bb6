/*
 * Listens to the selection in the private function list and asks the editor to refresh its action
 * states whenever that selection changes.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ProcedureEditor$PrivateFunctionSelectionListener implements ListSelectionListener {
	final ProcedureEditor editor;
	ProcedureEditor$PrivateFunctionSelectionListener(ProcedureEditor editor) {
		this.editor = editor;
	}
	public void valueChanged(ListSelectionEvent e) {
		editor.updateActions();
	}
}
