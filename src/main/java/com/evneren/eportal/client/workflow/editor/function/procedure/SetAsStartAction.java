/*
 * Popup action that makes the clicked step the start step through the editor, then notifies the
 * graph model that the step changed.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SetAsStartAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Set As Start Step";

	public void actionPerformed(ActionEvent e)
	{
		owner.getProcedureEditor().setStartStep(owner.getStep());

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
		if (model == null) {return;}

		model.getGraphModel().notifyStepChanged(owner.getStep());
	}


	public SetAsStartAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
