/*
 * Keeps the two content-tree actions in line with the tree's selection. On each change it scans
 * the selected paths until it finds a leaf. Opening in an editor needs only that leaf, while
 * adding a step also needs a loaded model.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class FunctionSelectionListener implements TreeSelectionListener {
	private final ProcedureEditor procedureEditor;

	public void valueChanged(final TreeSelectionEvent tse) {
		final TreePath[] paths = ProcedureEditor.contentTreeOf(procedureEditor).getSelectionPaths();
		boolean isLeaf = false;

		// getSelectionPaths is null when the selection is empty, which leaves isLeaf false and
		// disables both actions.
		if (paths != null) {
			final TreeModel model = ProcedureEditor.contentTreeOf(procedureEditor).getModel();
			int i = 0;

			// The scan stops at the first leaf. Example: for a selection of [folder, leaf, folder]
			// it ends after index 1 with isLeaf true.
			while ((i < paths.length) && !isLeaf) {
				isLeaf = model.isLeaf(paths[i].getLastPathComponent());
				i++;
			}
		}

		ProcedureEditor.editContentFunctionActionOf(procedureEditor).setEnabled(isLeaf);
		ProcedureEditor.addStepFromContentActionOf(procedureEditor).setEnabled(isLeaf && (procedureEditor.getModel() != null));
	}

	FunctionSelectionListener(final ProcedureEditor editor) {
		procedureEditor = editor;
	}
}
