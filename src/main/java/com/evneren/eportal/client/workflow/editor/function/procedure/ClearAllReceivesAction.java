package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.actions.ReceiveEdit;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;

class ClearAllReceivesAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Unassign All Outputs";


	/**
	 * Unassigns all receives of the clicked step, or of the clicked link when no step was hit.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Collection receives = null;
		
		if (owner.getStep() != null)
		{
			receives = owner.getStep().getReceives();
		} //End if the user clicked on a step
		else
		{
			// Relies on a link being set whenever no step is.
			receives = owner.getLink().getReceives();
		} //End else - they clicked on a link

		boolean isGrouped = false;
		
		// Two or more removals are grouped into one undo step; a single one fires alone.
		if (receives.size() > 1)
		{
			isGrouped = true;
			owner.beginGroupEdit();
		} //End if more than one receive is removed, so group
		   //them into one edit.

		Iterator i = receives.iterator();

		while (i.hasNext())
		{
			Receive receive = (Receive)i.next();

			ReceiveEdit receiveEdit =  new ReceiveEdit(
				(FunctionModel)owner.getProcedureEditor().getModel(),
				receive, 
				null);
								
			receiveEdit.apply();
			owner.fireUndoEdit(receiveEdit);
		}

		if (isGrouped) {owner.endGroupEdit();}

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


	public ClearAllReceivesAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
