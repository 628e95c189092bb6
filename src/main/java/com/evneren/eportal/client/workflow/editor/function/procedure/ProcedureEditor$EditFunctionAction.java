/*
 * Swing action with a fixed label and icon that asks the editor to edit the private functions
 * currently selected.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The {@link Action} used to edit a private function.
  *
  */
public class ProcedureEditor$EditFunctionAction extends AbstractAction {
	final ProcedureEditor editor;
	private static final String EDIT_NAME = "Edit";
	public ProcedureEditor$EditFunctionAction(ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.class, "editfunction.gif"));
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
	/**
	 * The action keeps no state and reads no selection itself; the editor decides which functions
	 * are selected.
	 */
	public void actionPerformed(ActionEvent e) {
		editor.editSelectedPrivateFunctions();
	}
}
