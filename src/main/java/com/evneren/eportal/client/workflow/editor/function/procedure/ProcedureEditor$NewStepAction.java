/*
 * Swing action that asks the editor to add a new empty step. It passes two null arguments and
 * false, and leaves naming and placement to addStep.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The {@link Action} used to create a step.
  *
  */
public class ProcedureEditor$NewStepAction extends AbstractAction {
	final ProcedureEditor editor;
	/**
	 * Declared but not used by this class.
	 */
	private static final String NAME_ROOT = "Step";
	private static final String EDIT_NAME = "New Step";
	public ProcedureEditor$NewStepAction(ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.class, "newstep.gif"));
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
	public void actionPerformed(ActionEvent e) {
		try {
			// The null and false arguments are handled by addStep, so their meaning depends on
			// that method.
			editor.addStep(null, null, false);
		} finally {
		}
	}
}
