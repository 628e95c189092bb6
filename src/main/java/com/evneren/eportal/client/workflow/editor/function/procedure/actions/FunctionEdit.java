/*
 * Makes the addition or removal of one private function in a ProcedureModel undoable. doAdd and
 * doRemove apply the change straight to the model. The boolean given to the constructor picks both
 * the presentation name and the direction handed to the base class.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.component.workflow.IWFDTFunction;

public class FunctionEdit extends com.evneren.swing.undo.AbstractAddRemoveEdit implements SignificantEdit
{
	private IWFDTFunction function;
	private ProcedureModel model;
	
	private static final String FUNCTION_REMOVE = "Private Function Removal";
	private static final String FUNCTION_ADD = "Private Function Addition";

	public String toString()
	{
		return super.toString() + " Model: " + model + 
		" Function: " + function;
	}
	
	/**
	 * Calls removePrivateFunction on the model, with no checks of its own; the constructor
	 * guarantees that both fields start non-null.
	 */
	protected void doRemove()
	{
		model.removePrivateFunction(function);	
	}
	
	protected void doAdd()
	{
		model.addPrivateFunction(function);
	}
	
	public void die()
	{
		super.die();
		
		function = null;
		model = null;
	}
	
	/**
	 * Example: remove true gives the name "Private Function Removal", and false gives "Private
	 * Function Addition". A null model or function is rejected only after the base constructor has
	 * run.
	 */
	public FunctionEdit(ProcedureModel model, IWFDTFunction function, boolean remove)
	{
		super(remove ? FUNCTION_REMOVE : FUNCTION_ADD, remove);
		
		if(model == null)
			throw new IllegalArgumentException("Procedure Model may not be null");
		
		if(function == null)
			throw new IllegalArgumentException("Private Function may not be null");
		
		this.model = model;
		this.function = function;
	}
}
