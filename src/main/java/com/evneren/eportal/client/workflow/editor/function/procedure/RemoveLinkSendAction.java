/*
 * Popup action that deletes the assignment under the cursor on a link, records it as an undoable
 * edit and notifies the graph model.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.procedure.actions.LinkSendEdit;
import com.evneren.eportal.component.workflow.IWFDTArgSend;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveLinkSendAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Delete Assignment";


	public void actionPerformed(ActionEvent e)
	{
		Object delegate = null;

		// A send takes precedence. updateActions enables this action only when a send or a receive
		// was hit, so the receive is present when the send is null.
		if (owner.getSend() != null)
		{
			delegate = owner.getSend().getDelegate();
		} //End if the user clicked on a send
		else
		{
			delegate = owner.getReceive().getDelegate();
		} //End else - they clicked on a receive

		// Delegates of any other type are left alone, but the link is still notified below.
		if (delegate instanceof IWFDTArgSend)
		{
			IWFDTArgSend ds = (IWFDTArgSend)delegate;

			// true here, where AddLinkSendAction passes false.
			LinkSendEdit edit = new LinkSendEdit(
						owner.getProcedureEditor(),
						owner.getLink(),
						ds,
						true);

			edit.apply();
			owner.fireUndoEdit(edit);
		} //endif - The selected thing was an IWFDTArgSend

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
		if (model == null) {return;}

		model.getGraphModel().notifyLinkChanged(owner.getLink());
	}

	
	public RemoveLinkSendAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
