/*
 * Action that takes the current selection in the editor's public content tree and asks the editor
 * to add one step for each selected content location. FunctionSelectionListener turns it on only
 * when a leaf is selected and a model is loaded.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddStepFromContentAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;

	private static final String EDIT_NAME = "Add As Step";

	public void actionPerformed(final ActionEvent e) {
		// JTree.getSelectionPaths returns null when nothing is selected, and addStepsFromTreePaths
		// returns at once on null.
		procedureEditor.addStepsFromTreePaths(ProcedureEditor.contentTreeOf(procedureEditor).getSelectionPaths());
	}

	public AddStepFromContentAction(final ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(
				ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
						.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
						: ProcedureEditor.procedureEditorClass, "newstepwithfunction.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
		// Starts disabled because the content tree has no selection yet when the action is built.
		setEnabled(false);
	}
}
