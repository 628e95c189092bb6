/*
 * Makes a change to a step's description undoable; the description is stored on the step's
 * function call. PropertyEdit holds the before and after strings. Redo writes the after string and
 * undo writes the before string through step.getFunctionCall(). Each then looks up the editor's
 * current ProcedureModel and tells its graph model the step changed. Both strings are fixed at
 * construction, so no end call is needed.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureGraphModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.Step;
import com.evneren.swing.undo.PropertyEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class StepDescriptionEdit extends PropertyEdit implements SignificantEdit
{
	private Step step;
	/**
	 * Keeping the editor instead of a model means the model is looked up at each undo or redo, and
	 * it may be null at that point.
	 */
	private ProcedureEditor editor;
	
	private static final String NAME = "Step Property Edit";
	
	public void redo() throws CannotRedoException
	{
		super.redo();
		
		step.getFunctionCall().setDescription((String)getPostState());
		
		// Notify the graph model that the step changed.
		
		ProcedureModel model = (ProcedureModel)editor.getModel();
		
		if(model == null)
			return;
		
		ProcedureGraphModel graph = model.getGraphModel();
		
		graph.notifyStepChanged(step);
	}
	
	public void undo() throws CannotUndoException
	{
		// If super.undo throws, the description keeps its current value and no notification goes
		// out.
		super.undo();
		
		step.getFunctionCall().setDescription((String)getPreState());
		
		// Notify the graph model that the step changed.
		
		ProcedureModel model = (ProcedureModel)editor.getModel();
		
		if(model == null)
			return;
		
		ProcedureGraphModel graph = model.getGraphModel();
		
		graph.notifyStepChanged(step);
	}
	
	public void die()
	{
		super.die();
		
		step = null;
		editor = null;
	}
	
	/**
	 * Editor and step are checked after the base constructor has stored the two strings. A null
	 * string is allowed and becomes the description on undo or redo.
	 */
	public StepDescriptionEdit(
		ProcedureEditor editor, Step step, String preState, String postState)
	{
		super(NAME, preState, postState);
		
		if(editor == null)
			throw new IllegalArgumentException("Procedure Editor may not be null");
		
		if(step == null)
			throw new IllegalArgumentException("Step may not be null");
		
		this.step = step;
		this.editor = editor;
	}
}
