package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens each selected private function for editing and marks it as edited. Enabled only while
 * table rows are selected.
 */
public class EditFunctionAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;

	private static final String EDIT_NAME = "Edit";

	public void actionPerformed(final ActionEvent e) {
		procedureEditor.editSelectedPrivateFunctions();
	}

	public EditFunctionAction(final ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(
				ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
						.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
						: ProcedureEditor.procedureEditorClass, "editfunction.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
