package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the properties dialog for each selected step. Enabled only while the graph selection
 * contains a Step.
 */
public class EditStepAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;

	private static final String EDIT_NAME = "Edit Step Properties...";

	public void actionPerformed(final ActionEvent e) {
		procedureEditor.editSelectedSteps();
	}

	public EditStepAction(final ProcedureEditor editor) {
		super(EDIT_NAME,
				IconCache.getIcon(
						ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
								.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
								: ProcedureEditor.procedureEditorClass, "editstep.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
