/*
 * Swing action that adds the leaf functions selected in the editor's content tree as steps. It
 * starts disabled, and another listener turns it on once there is a suitable selection.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/** The {@link Action} used to add the selected content functions as steps.
  *
  */
public class ProcedureEditor$AddStepFromContentAction extends AbstractAction {
	final ProcedureEditor editor;
	private static final String EDIT_NAME = "Add As Step";
	public ProcedureEditor$AddStepFromContentAction(ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.class, "newstepwithfunction.gif"));
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
		// Stays off until FunctionSelectionListener finds a selected leaf and a model is loaded.
		setEnabled(false);
	}
	public void actionPerformed(ActionEvent e) {
		try {
			// JTree returns null when nothing is selected, and that null goes to the editor
			// unchanged.
			TreePath paths[] = editor.contentTree.getSelectionPaths();
			editor.addStepsFromTreePaths(paths);
		} finally {
		}
	}
}
