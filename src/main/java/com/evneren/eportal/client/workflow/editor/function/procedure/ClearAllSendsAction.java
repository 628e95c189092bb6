package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.client.workflow.editor.function.actions.SendEdit;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;

class ClearAllSendsAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Unassign All Inputs";


	/**
	 * Unassigns all sends of the clicked step, or of the link when no step was hit. Unlike the
	 * receive variant, no graph model notification follows.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Collection sends = null;
		
		if (owner.getStep() != null)
		{
			sends = owner.getStep().getSends();
		} //End if the user clicked on a step
		else
		{
			sends = owner.getLink().getSends();
		} //End else - they clicked on a link

		boolean isGrouped = false;

		// Two or more removals are grouped so one undo restores all of them.
		if (sends.size() > 1)
		{
			isGrouped = true;
			owner.beginGroupEdit();
		} //End if more than one send is removed, so group
		   //them into one edit.

		Iterator i = sends.iterator();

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

		if (isGrouped) {owner.endGroupEdit();}
	}


	public ClearAllSendsAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
