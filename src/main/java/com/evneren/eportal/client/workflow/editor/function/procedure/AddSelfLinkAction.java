/*
 * Popup action that adds a link whose head and tail are both the clicked step, then notifies the
 * graph model that the step changed.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddSelfLinkAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Add Self Link";


	public void actionPerformed(ActionEvent e)
	{
		// No undo edit is fired here, unlike the assignment actions.
		owner.getProcedureEditor().addLink(
			new DefaultLink(owner.getStep(), owner.getStep()));

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
		if (model == null) {return;}

		model.getGraphModel().notifyStepChanged(owner.getStep());
	}


	public AddSelfLinkAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
