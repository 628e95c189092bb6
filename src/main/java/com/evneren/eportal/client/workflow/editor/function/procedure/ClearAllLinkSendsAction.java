/*
 * Popup action that unassigns every receive and every send on the clicked link. Each one becomes a
 * separate edit that is applied and fired through the handler, and the edits are grouped when
 * there is more than one. It finishes by notifying the graph model of the link change.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.client.workflow.editor.function.actions.ReceiveEdit;
import com.evneren.eportal.client.workflow.editor.function.actions.SendEdit;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;

class ClearAllLinkSendsAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Clear All";


	public void actionPerformed(ActionEvent e)
	{
		Collection receives = owner.getLink().getReceives();
		Collection sends = owner.getLink().getSends();
		boolean isGrouped = false;
		
		// For example, 1 receive and 2 sends give 3 edits, so they are wrapped in one compound
		// edit and a single undo reverts them all, while a lone edit is fired on its own.
		if ((receives.size() + sends.size()) > 1)
		{
			isGrouped = true;
			owner.beginGroupEdit();
		} //End if more than one receive or send is removed, so group
		   //them into one edit.

		Iterator i = receives.iterator();

		while (i.hasNext())
		{
			Receive receive = (Receive)i.next();

			// null is passed as the new value, which clears this receive.
			ReceiveEdit receiveEdit =  new ReceiveEdit(
				(FunctionModel)owner.getProcedureEditor().getModel(),
				receive, 
				null);
								
			receiveEdit.apply();
			owner.fireUndoEdit(receiveEdit);
		}

		i = sends.iterator();

		while (i.hasNext())
		{
			Send send = (Send)i.next();

			SendEdit sendEdit =  new SendEdit(
				(FunctionModel)owner.getProcedureEditor().getModel(),
				send, 
				(IWFDTVariableDeclaration)null);
								
			sendEdit.apply();
			owner.fireUndoEdit(sendEdit);
		}

		// endGroupEdit always decrements the level and fires the compound, so it is called only
		// when beginGroupEdit was.
		if (isGrouped) {owner.endGroupEdit();}

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
		// Without a model there is nothing to notify, but the edits above have already been
		// applied.
		if (model == null) {return;}

		model.getGraphModel().notifyLinkChanged(owner.getLink());
	}


	public ClearAllLinkSendsAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
