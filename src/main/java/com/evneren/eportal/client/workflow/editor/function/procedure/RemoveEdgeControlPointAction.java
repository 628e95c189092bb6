/*
 * Popup action that deletes the clicked control point from its link and records the deletion as an
 * undoable edit.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.procedure.actions.EdgeControlPointEdit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveEdgeControlPointAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Delete Control Point";

	public void actionPerformed(ActionEvent e)
	{
		// The edit is created before the removal and ended after it, so it brackets the change it
		// records.
		EdgeControlPointEdit edit = new EdgeControlPointEdit(owner.getGraph(), owner.getLink());

		owner.getGraph().removeEdgeControlPoint(owner.getLink(), owner.getCp());

		edit.end();
		owner.fireUndoEdit(edit);
	}


	public RemoveEdgeControlPointAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
