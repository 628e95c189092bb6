/*
 * Swing action labelled for editing step properties. When fired, it asks the editor to edit
 * whichever steps are selected in the graph.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The {@link Action} used to edit a step.
  *
  */
public class ProcedureEditor$EditStepAction extends AbstractAction {
	final ProcedureEditor editor;
	private static final String EDIT_NAME = "Edit Step Properties...";
	public ProcedureEditor$EditStepAction(ProcedureEditor editor) {
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.class, "editstep.gif"));
		this.editor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
	/**
	 * All selection handling and any dialog are left to the editor.
	 */
	public void actionPerformed(ActionEvent e) {
			editor.editSelectedSteps();
	}
}
