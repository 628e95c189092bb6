/*
 * Swing action with a fixed label, tooltip and icon. When fired, it asks the editor to add the
 * private functions currently selected as steps.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The {@link Action} used to adda private function as a step.
  *
  */
public class ProcedureEditor$AddFunctionAsStepAction extends AbstractAction {
	final ProcedureEditor editor;
	private static final String EDIT_NAME = "Add As Step";
	public ProcedureEditor$AddFunctionAsStepAction(ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.class, "newstepwithfunction.gif"));
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
	/**
	 * Reads no selection itself; finding the selected functions is left to the editor.
	 */
	public void actionPerformed(ActionEvent e) {
		editor.addSelectedPrivateFunctionsAsSteps();
	}
}
