/*
 * Watches the private-function table model for changes reported against column index 2. For each
 * changed row whose entry is marked as edited and is a function, it calls renamed on the editor's
 * function operator. Rows that are not open for editing, and changes to other columns, are
 * ignored.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTFunction;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class PrivateTableHandler implements TableModelListener {
	private final ProcedureEditor procedureEditor;

	public void tableChanged(final TableModelEvent e) {
		// The source check guards the cast below, since only a PrivateFunctionModel offers getRow
		// and the edited flag.
		if (((e.getColumn() == 2) && (e.getSource() instanceof PrivateFunctionModel))) {
			final PrivateFunctionModel model = (PrivateFunctionModel) e.getSource();
			final int last = e.getLastRow();
			int i = e.getFirstRow();

			// The row range from the event is inclusive at both ends.
			while (i <= last) {
				final Object row = model.getRow(i);

				if (model.isEntryMarkedAsEdited(row) && (row instanceof IWFDTFunction)) {
					procedureEditor.getFunctionOperator().renamed((IWFDTFunction) row);
				}

				i++;
			}
		}
	}

	PrivateTableHandler(final ProcedureEditor editor) {
		procedureEditor = editor;
	}
}
