/*
 * Action that deletes the private functions selected in the table through
 * ProcedureEditor.removeSelectedPrivateFunctions. For each function the editor closes its open
 * editor if there is one, removes the steps that use it and then the function itself. When several
 * functions are selected the edits are grouped, so one undo restores them all.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RemoveFunctionAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;

	private static final String EDIT_NAME = "Delete";

	public void actionPerformed(final ActionEvent e) {
		procedureEditor.removeSelectedPrivateFunctions();
	}

	public RemoveFunctionAction(final ProcedureEditor editor) {
		// Its icon is loaded through the cached ProcedureEditor class, like the other actions.
		super(EDIT_NAME, IconCache.getIcon(
				ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
						.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
						: ProcedureEditor.procedureEditorClass, "deletefunction.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
