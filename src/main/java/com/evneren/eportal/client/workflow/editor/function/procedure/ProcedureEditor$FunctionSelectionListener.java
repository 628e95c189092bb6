/*
 * Listens to the content tree's selection and turns on its two actions when at least one selected
 * node is a leaf. Adding a step also needs the editor to have a model loaded.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class ProcedureEditor$FunctionSelectionListener implements TreeSelectionListener {
	final ProcedureEditor editor;
	ProcedureEditor$FunctionSelectionListener(ProcedureEditor editor) {
		this.editor = editor;
	}
	public void valueChanged(TreeSelectionEvent e) {
		try {
			TreePath paths[] = editor.contentTree.getSelectionPaths();
			boolean selection = false;
			// getSelectionPaths returns null for an empty selection, in which case both actions
			// are turned off.
			if (paths != null) {
				TreeModel model = editor.contentTree.getModel();
				// Stops at the first leaf found. For example, a folder and a leaf selected
				// together still enable both actions.
				for	(int i = 0; i < paths.length && !selection; ++i) {
					selection = model.isLeaf(paths[i].getLastPathComponent());
				}
			}
			editor.editContentFunctionAction	.setEnabled(selection);
			// With no model loaded there is nothing to add steps to, so only the open-in-editor
			// action can be enabled.
			editor.addStepFromContentAction	.setEnabled(selection && editor.getModel() != null);
		} finally {
		}
	}	
}
