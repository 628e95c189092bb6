/*
 * Swaps a step's function call between two sets of references: whether the reference is local, the
 * receiving function reference and the function itself. The constructor takes the step's current
 * three values as the old state and stores the given ones as the new state. doAdd applies the new
 * set and doRemove restores the old one. Each writes all three fields, passes the call back to the
 * step and sends one step-changed notification through the procedure model's graph model. Because
 * the old values are read at construction, the edit must be built before the step is changed.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.Step;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.swing.undo.AbstractAddRemoveEdit;

/**
 * <p>Title: Procedure Function Edit</p>
 * <p>Description:
 * 	An edit involving the full references of a procedure step.  All references are
 * 	replaced together and a single change notification is sent.
 * </p>
 */

public class StepFunctionEdit extends AbstractAddRemoveEdit implements SignificantEdit {
	private IWFDTFunction newFunction;
	private String newRefLoc;
	private boolean isNewLocal;
	private IWFDTFunction oldFunction;
	private String oldRefLoc;
	private boolean isOldLocal;
	private Step step;
	private ProcedureEditor editor;
	private static final String EDIT_NAME = "Change of Step's Item";

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return super.toString() + 
				" Editor: " + editor + 
				" Step: " + step +
				" Old Function: " + oldFunction + 
				" Old Reference: " + oldRefLoc + 
				" Old isLocal: " + isOldLocal +
				" New Function: " +	newFunction + 
				" New Reference: " + newRefLoc + 
				" New isLocal: " + isNewLocal;
	}

	/**
	 * @see com.evneren.swing.undo.AbstractAddRemoveEdit#doRemove()
	 */
	protected void doRemove() {
		step.getFunctionCall().setReferenceLocal(isOldLocal);
		step.getFunctionCall().setReceivingFunctionRef(oldRefLoc);
		step.getFunctionCall().setFunction(oldFunction);
		// Passes the already updated call object back to the step only after all three fields are
		// written.
		step.setFunctionCall(step.getFunctionCall());
		((ProcedureModel)editor.getModel()).getGraphModel().notifyStepChanged(step);
	}

	/**
	 * @see com.evneren.swing.undo.AbstractAddRemoveEdit#doAdd()
	 */
	protected void doAdd() {
		step.getFunctionCall().setReferenceLocal(isNewLocal);
		step.getFunctionCall().setReceivingFunctionRef(newRefLoc);
		step.getFunctionCall().setFunction(newFunction);
		step.setFunctionCall(step.getFunctionCall());
		((ProcedureModel)editor.getModel()).getGraphModel().notifyStepChanged(step);
	}

	/**
	 * @see com.evneren.swing.undo.AbstractAddRemoveEdit#die()
	 */
	public void die() {
		// Only the object references are cleared; the two boolean flags keep their values.
		super.die();

		editor = null;	
		step = null;
		oldRefLoc = null;
		oldFunction = null;
		newRefLoc = null;
		newFunction = null;
	}
	
	public StepFunctionEdit(ProcedureEditor editor, Step step, IWFDTFunction newFun, String newRef, boolean isLocal) {
		// Passes false as the removal flag, the same flag StepEdit uses for a step addition.
		super(EDIT_NAME, false);
		if (editor == null)
			throw new IllegalArgumentException("Procedure Editor may not be null");
		if (step == null)
			throw new IllegalArgumentException("Step may not be null");
		this.editor = editor;
		this.step = step;
		this.isOldLocal = step.getFunctionCall().isReferenceLocal();
		this.oldRefLoc = step.getFunctionCall().getReceivingFunctionRef();
		this.oldFunction = step.getFunctionCall().getFunction();		
		// The new values are stored without checks, so a null function or reference is applied as
		// given by doAdd.
		this.isNewLocal = isLocal;
		this.newRefLoc = newRef;
		this.newFunction = newFun;
	}
	
}
