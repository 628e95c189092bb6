/*
 * Swing action with a fixed label and icon that asks the editor to delete the private functions
 * currently selected.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The {@link Action} used to delete a function.
  *
  */
public class ProcedureEditor$RemoveFunctionAction extends AbstractAction {
	final ProcedureEditor editor;
	private static final String EDIT_NAME = "Delete";
	public ProcedureEditor$RemoveFunctionAction(ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.class, "deletefunction.gif"));
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
	/**
	 * Any confirmation and the choice of which entries to delete are left to the editor.
	 */
	public void actionPerformed(ActionEvent e) {
		editor.removeSelectedPrivateFunctions();
	}
}
