/*
 * Action that turns the rows selected in the private-function table into new graph steps by
 * delegating to the editor. Its enabled state is set from outside, by
 * ProcedureEditor.updateActions, which enables it only while a model is loaded and at least one
 * table row is selected.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddFunctionAsStepAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;

	private static final String EDIT_NAME = "Add As Step";

	public void actionPerformed(final ActionEvent e) {
		procedureEditor.addSelectedPrivateFunctionsAsSteps();
	}

	public AddFunctionAsStepAction(final ProcedureEditor editor) {
		// Uses the same cached ProcedureEditor class as the other actions to look up its icon.
		super(EDIT_NAME, IconCache.getIcon(
				ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
						.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
						: ProcedureEditor.procedureEditorClass, "newstepwithfunction.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
