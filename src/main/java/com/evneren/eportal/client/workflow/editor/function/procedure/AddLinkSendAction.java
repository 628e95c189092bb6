/*
 * Popup action that adds a new, empty assignment to the clicked link, records it as an undoable
 * edit through the handler, then notifies the graph model that the link changed.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.procedure.actions.LinkSendEdit;
import com.evneren.eportal.component.workflow.WFDTArgSend;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddLinkSendAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Add Assignment";


	public void actionPerformed(ActionEvent e)
	{
		LinkSendEdit edit = new LinkSendEdit(
					owner.getProcedureEditor(),
					owner.getLink(),
					new WFDTArgSend(), 
					false);

		// The edit is applied before being fired, so inside an open group edit it joins the
		// compound already done.
		edit.apply();
		owner.fireUndoEdit(edit);

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
		if (model == null) {return;}

		model.getGraphModel().notifyLinkChanged(owner.getLink());
	}


	public AddLinkSendAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
