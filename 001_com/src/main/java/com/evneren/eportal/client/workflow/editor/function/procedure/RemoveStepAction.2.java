package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deletes the selected steps along with their links. Enabled only while the graph selection
 * contains a Step.
 */
public class RemoveStepAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;

	private static final String EDIT_NAME = "Delete Step";

	public void actionPerformed(final ActionEvent e) {
		procedureEditor.removeSelectedSteps();
	}

	public RemoveStepAction(final ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(
				ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
						.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
						: ProcedureEditor.procedureEditorClass, "deletestep.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
