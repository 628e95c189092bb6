/*
 * Makes a change to which Step a ProcedureModel starts at undoable. The constructor records the
 * current start step as the before-state. The caller then changes the start step, and end records
 * the new one as the after-state. undo and redo just set one or the other back on the model.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.Step;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public class StartStepEdit extends AbstractUndoableEdit implements SignificantEdit
{
	private Step postStep;
	private Step preStep;
	
	private ProcedureModel model;
	
	private static final String NAME = "Start Step Assignment";
	
	public String toString()
	{
		return super.toString() + " Model: " + model + " preStep: " + preStep + 
		" postStep: " + postStep;
	}
	
	public String getPresentationName()
	{
		return NAME;
	}
	
	public void redo() throws CannotUndoException
	{
		super.redo();
		
		model.setStartStep(postStep);
	}
	
	public void undo() throws CannotUndoException
	{
		super.undo();
		
		model.setStartStep(preStep);
	}
	
	public void die()
	{
		super.die();
		
		model = null;
		preStep = null;
		postStep = null;
	}
	
	/**
	 * Must run after the start step has changed. Until it does, postStep is null, so a redo would
	 * pass null to setStartStep.
	 */
	public void end()
	{
		postStep = model.getStartStep();
	}
	
	public StartStepEdit(ProcedureModel model)
	{
		super();
		
		if(model == null)
			throw new IllegalArgumentException("ProcedureModel may not be null");
		
		this.model = model;
		
		// preStep is null when the model has no start step yet; undo then passes null back to
		// setStartStep.
		preStep = model.getStartStep();
	}
}
