/*
 * Action that adds an empty step to the procedure graph. It calls addStep with no function and no
 * reference, so the editor gives the step the first free generated name (S0, S1, …) and records
 * the addition as an undoable edit. updateActions enables it whenever a model is loaded.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NewStepAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;

	private static final String NAME_ROOT = "Step";

	private static final String EDIT_NAME = "New Step";

	public void actionPerformed(final ActionEvent e) {
		procedureEditor.addStep(null, null, false);
	}

	public NewStepAction(final ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(
				ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
						.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
						: ProcedureEditor.procedureEditorClass, "newstep.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
