/*
 * Popup action that asks the editor to remove the clicked link.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveLinkAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Delete Link";

	public void actionPerformed(ActionEvent e)
	{
		owner.getProcedureEditor().removeLink(owner.getLink());
	}


	public RemoveLinkAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
