/*
 * Action that lays out the procedure graph, usable from the popup or from the editor's own toolbar
 * and menus. Each constructor sets one of owner and procedureEditor and nulls the other. Both
 * paths end in the editor's layoutGraph.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LayoutGraphAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	/** Set instead of owner when the action is the editor's own (toolbar and menus). */
	private final ProcedureEditor procedureEditor;

	private static final String NAME = "Layout Graph";

	private static final String EDIT_NAME = "Layout Graph";

	public void actionPerformed(ActionEvent e)
	{
		// A non-null procedureEditor marks the toolbar or menu form.
		if (procedureEditor != null)
		{
			procedureEditor.layoutGraph();
			return;
		}

		// Popup form: reaches the same editor through the handler.
		owner.getProcedureEditor().layoutGraph();
	}


	public LayoutGraphAction(GraphPopupHandler owner)
	{
		super(NAME, IconCache.getIcon(GraphPopupHandler.graphPopupHandlerClass == null ? (GraphPopupHandler.graphPopupHandlerClass = GraphPopupHandler.loadClass("com.evneren.eportal.client.workflow.editor.function.procedure.GraphPopupHandler")) : GraphPopupHandler.graphPopupHandlerClass, "layout.gif"));
		this.owner = owner;
		procedureEditor = null;
	}

	public LayoutGraphAction(ProcedureEditor editor)
	{
		// Caches the editor class on first use, the same way the handler class is cached.
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor")) : ProcedureEditor.procedureEditorClass, "layout.gif"));
		owner = null;
		procedureEditor = editor;
		// Only the editor form sets a tooltip.
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
