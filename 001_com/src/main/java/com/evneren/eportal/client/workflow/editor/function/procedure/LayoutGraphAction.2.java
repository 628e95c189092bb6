package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Lays out the graph as one undoable edit. Disabled while no model is set.
 */
public class LayoutGraphAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;

	private static final String EDIT_NAME = "Layout Graph";

	public void actionPerformed(final ActionEvent e) {
		procedureEditor.layoutGraph();
	}

	public LayoutGraphAction(final ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(
				ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
						.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
						: ProcedureEditor.procedureEditorClass, "layout.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
