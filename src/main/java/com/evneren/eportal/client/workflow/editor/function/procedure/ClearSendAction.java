/*
 * Popup action that unassigns the single send under the cursor by applying a SendEdit with a null
 * variable and firing it through the handler.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.actions.SendEdit;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearSendAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Unassign Input";


	public void actionPerformed(ActionEvent e)
	{
		SendEdit sendEdit =  new SendEdit(
			(FunctionModel)owner.getProcedureEditor().getModel(),
			owner.getSend(), 
			(IWFDTVariableDeclaration)null);
							
		// Unlike the receive variant, no graph-model notification follows.
		sendEdit.apply();
		owner.fireUndoEdit(sendEdit);
	}


	public ClearSendAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
