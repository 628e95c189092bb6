/*
 * Swing action with a fixed label and icon that asks the editor to delete the steps currently
 * selected in the graph.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The {@link Action} used to delete a step.
  *
  */
public class ProcedureEditor$RemoveStepAction extends AbstractAction {
	final ProcedureEditor editor;
	private static final String EDIT_NAME = "Delete Step";
	public ProcedureEditor$RemoveStepAction(ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.class, "deletestep.gif"));
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
	/**
	 * The action keeps no state; the editor decides which steps are selected and removes them.
	 */
	public void actionPerformed(ActionEvent e) {
		editor.removeSelectedSteps();
	}
}
