package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.actions.ReceiveEdit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearReceiveAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Unassign Output";


	/**
	 * Unassigns the single receive hit by the popup and records the change for undo.
	 */
	public void actionPerformed(ActionEvent e)
	{
		ReceiveEdit receiveEdit =  new ReceiveEdit(
			(FunctionModel)owner.getProcedureEditor().getModel(),
			owner.getReceive(), 
			null);
							
		receiveEdit.apply();
		owner.fireUndoEdit(receiveEdit);

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
		if (model == null) {return;}

		// Notifies the step if one was hit, otherwise the link.
		if (model != null && owner.getStep() != null)
		{
			model.getGraphModel().notifyStepChanged(owner.getStep());
		} //endif - We have a step to inform model of the change
		else
		{
			if (model != null && owner.getLink() != null)
			{
				model.getGraphModel().notifyLinkChanged(owner.getLink());
			} //endif - We have a link to inform model of the change
		} //endelse - No step, so try the link

	}


	public ClearReceiveAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
