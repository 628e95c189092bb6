package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveStepAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Delete Selected Steps";


	/**
	 * Removes every selected step, not only the one clicked. The graph menu offers it too, so it
	 * acts on the current selection.
	 */
	public void actionPerformed(ActionEvent e)
	{
		owner.getProcedureEditor().removeSelectedSteps();

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
	}


	public RemoveStepAction(GraphPopupHandler owner)
	{
		super(NAME, IconCache.getIcon(GraphPopupHandler.graphPopupHandlerClass == null ? (GraphPopupHandler.graphPopupHandlerClass = GraphPopupHandler.loadClass("com.evneren.eportal.client.workflow.editor.function.procedure.GraphPopupHandler")) : GraphPopupHandler.graphPopupHandlerClass, "deletestep.gif"));
		this.owner = owner;
	}
}
