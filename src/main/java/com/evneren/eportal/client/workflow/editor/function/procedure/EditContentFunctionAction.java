/*
 * Action that opens each function selected in the public content tree in its own editor, through
 * ProcedureEditor.editFunctionsFromTreePaths. It is created disabled; FunctionSelectionListener
 * enables it as soon as at least one selected node is a leaf.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditContentFunctionAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;

	private static final String EDIT_NAME = "Open in Editor";

	public void actionPerformed(final ActionEvent e) {
		// A null selection is allowed here because editFunctionsFromTreePaths returns at once on
		// null.
		procedureEditor.editFunctionsFromTreePaths(ProcedureEditor.contentTreeOf(procedureEditor).getSelectionPaths());
	}

	public EditContentFunctionAction(final ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(
				ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
						.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
						: ProcedureEditor.procedureEditorClass, "editfunction.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
		// Disabled until the content tree reports a leaf selection.
		setEnabled(false);
	}
}
