/*
 * Makes a rename of a step's function call undoable, with the old and new names held as pre and
 * post state by PropertyEdit. After the superclass's own redo or undo, the matching name is
 * written to the step's function call. If the editor has a procedure model, that model is then
 * told through its graph model that the step changed. A missing model skips only the notification,
 * not the rename.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.Step;
import com.evneren.swing.undo.PropertyEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class StepNameEdit extends PropertyEdit implements SignificantEdit {
	private Step step;
	private ProcedureEditor editor;
	private static final String NAME = "Step Property Edit"; 

	/**
	 * @see javax.swing.undo.UndoableEdit#redo()
	 */
	public void redo() throws CannotRedoException {
		super.redo();
		step.getFunctionCall().setName((String)this.getPostState());		
		ProcedureModel model = (ProcedureModel)editor.getModel();
		// The name is already set at this point, so returning early only skips the change
		// notification.
		if (model == null) { return; }
		model.getGraphModel().notifyStepChanged(step);
	}

	/**
	 * @see javax.swing.undo.UndoableEdit#undo()
	 */
	public void undo() throws CannotUndoException {
		super.undo();
		step.getFunctionCall().setName((String)this.getPreState());		
		ProcedureModel model = (ProcedureModel)editor.getModel();
		if (model == null) { return; }
		model.getGraphModel().notifyStepChanged(step);
	}
	
	/**
	 * @see javax.swing.undo.UndoableEdit#die()
	 */
	public void die() {
		super.die();
		editor = null;
		step = null;
	}

	/**
	 * Rejects a null editor or step with IllegalArgumentException; the name strings themselves are
	 * not checked.
	 */
	public StepNameEdit(ProcedureEditor editor, Step step, String preState, String postState) {
		super(NAME, preState, postState);

		if (editor == null)
			throw new IllegalArgumentException("Procedure Editor may not be null");

		if (step == null)
			throw new IllegalArgumentException("Step may not be null");
	
		this.step = step;
		this.editor = editor;			
	}
}
