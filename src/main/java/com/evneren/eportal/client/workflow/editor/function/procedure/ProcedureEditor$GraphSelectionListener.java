/*
 * Listens to the graph's selection and keeps the editor in step with it. On each change it
 * refreshes the action states, then shows the circuit of the selected step, or clears it.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.event.SelectionModelEvent;
import com.evneren.swing.event.SelectionModelListener;

class ProcedureEditor$GraphSelectionListener implements SelectionModelListener {
	final ProcedureEditor editor;
	ProcedureEditor$GraphSelectionListener(ProcedureEditor editor) {
		this.editor = editor;
	}
	public void valueChanged(SelectionModelEvent e) {
		try {
			// update the procedure UI state 
			editor.updateActions();
			
			// update the circuit display based on new selection.
			Object selected[] = e.getSelectedObjects();
			// Example: two selected steps, or one selected object that is not a Step, both clear
			// the circuit; exactly one Step shows it.
			if (selected == null || selected.length != 1 || !(selected[0] instanceof Step)) {
				editor.setCircuit(null);	    				
			} else {
				editor.setCircuit((Step)selected[0]);
			}
		} finally {
		}
	}
}
