package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LayoutGraphAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Layout Graph";

	/**
	 * Delegates to the editor's layout; no undo edit is fired here.
	 */
	public void actionPerformed(ActionEvent e)
	{
		owner.getProcedureEditor().layoutGraph();
	}


	public LayoutGraphAction(GraphPopupHandler owner)
	{
		// The icon is resolved relative to GraphPopupHandler's class.
		super(NAME, IconCache.getIcon(GraphPopupHandler.graphPopupHandlerClass == null ? (GraphPopupHandler.graphPopupHandlerClass = GraphPopupHandler.loadClass("com.evneren.eportal.client.workflow.editor.function.procedure.GraphPopupHandler")) : GraphPopupHandler.graphPopupHandlerClass, "layout.gif"));
		this.owner = owner;
	}
}
