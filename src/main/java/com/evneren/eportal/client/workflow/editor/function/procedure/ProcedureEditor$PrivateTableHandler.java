/*
 * Table listener on the private function table model. When column 2 changes, it tells the editor's
 * function operator about each function in the changed rows that the model has marked as edited.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTFunction;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * notifies the function operator when an edited private function is renamed.
 */
class ProcedureEditor$PrivateTableHandler implements TableModelListener {
	final ProcedureEditor editor;
	ProcedureEditor$PrivateTableHandler(ProcedureEditor editor) {
		this.editor = editor;
	}
	public void tableChanged(final TableModelEvent e) {
		try {
			// Events for whole rows report ALL_COLUMNS (-1) as the column, so only changes to the
			// single column 2 get through.
			if (e.getColumn() == 2 &&
				e.getSource() instanceof PrivateFunctionModel) {
				PrivateFunctionModel model = (PrivateFunctionModel)e.getSource();
				int endRow = e.getLastRow();
				// The row range is inclusive. For example, rows 3 to 5 check three entries.
				for	(int row = e.getFirstRow(); row <= endRow; ++row) {
					Object entry = model.getRow(row);
					// Rows that are not marked as edited are skipped, so changes to functions that
					// are not being edited raise no rename notice.
					if (model.isEntryMarkedAsEdited(entry)) {
						if (entry instanceof IWFDTFunction)
							editor.getFunctionOperator().renamed((IWFDTFunction)entry);
					}
				}
			}
		} finally {
		}
	}	
}
