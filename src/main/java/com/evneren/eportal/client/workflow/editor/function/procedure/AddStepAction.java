/*
 * Popup action that creates a new step and places it where the popup was opened.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddStepAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Add Step";


	public void actionPerformed(ActionEvent e)
	{

		DefaultStep newStep = new DefaultStep();
		owner.getProcedureEditor().addStep(newStep);

		// handlePopup stores the mouse coordinates before showing the menu, so the step lands at
		// the right-click point.
		owner.getGraph().setVertexLocation(newStep, owner.getX(),owner.getY());
	}


	public AddStepAction(GraphPopupHandler owner)
	{
		// The handler class lookup is cached in a static field on first use and reused by the
		// other actions.
		super(NAME, IconCache.getIcon(GraphPopupHandler.graphPopupHandlerClass == null ? (GraphPopupHandler.graphPopupHandlerClass = GraphPopupHandler.loadClass("com.evneren.eportal.client.workflow.editor.function.procedure.GraphPopupHandler")) : GraphPopupHandler.graphPopupHandlerClass, "newstep.gif"));
		this.owner = owner;
	}
}
