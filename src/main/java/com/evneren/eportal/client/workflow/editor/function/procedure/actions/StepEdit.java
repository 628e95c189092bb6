/*
 * Records the addition or removal of one step in a procedure model as an undoable edit. The
 * constructor picks the presentation name from the removal flag and hands both to the superclass.
 * The edit's two directions are doAdd, which adds the step to the model, and doRemove, which
 * removes it.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure.actions;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.Step;
import com.evneren.swing.undo.AbstractAddRemoveEdit;

public class StepEdit extends AbstractAddRemoveEdit implements SignificantEdit {
	
	private Step step;
	private ProcedureModel model;
	private static final String STEP_REMOVE = "Step Removal";
	private static final String STEP_ADD = "Step Addition";
	
	public String toString() {
		return super.toString() + " Model: " + model + " Step: " + step;
	}

	/*
	 * @see com.evneren.swing.undo.AbstractAddRemoveEdit#doRemove()
	 */
	protected void doRemove() {
		model.removeStep(step);
	}

	/*
	 * @see com.evneren.swing.undo.AbstractAddRemoveEdit#doAdd()
	 */
	protected void doAdd() {
		model.addStep(step);
	}

	/*
	 * @see com.evneren.swing.undo.AbstractAddRemoveEdit#die()
	 */
	public void die() {
		super.die();
		
		model = null;
		step = null;
	}

	/**
	 * A removal value of true gives the name "Step Removal" and false gives "Step Addition". Both
	 * model and step must be non-null, or an IllegalArgumentException is thrown.
	 */
	public StepEdit(ProcedureModel model, Step step, boolean removal) {
		super(removal ? STEP_REMOVE : STEP_ADD, removal);

		if (model == null)
			throw new IllegalArgumentException("Procedure Model may not be null");

		if (step == null) throw new IllegalArgumentException("Step may not be null");
		this.model = model;
		this.step = step;
	}

}
