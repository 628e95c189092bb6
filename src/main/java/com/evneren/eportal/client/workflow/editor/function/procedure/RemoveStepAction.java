/*
 * Action that deletes every selected step, not only the clicked one. It is built either for the
 * popup, through the handler, or for the editor's toolbar and menus, with the other reference left
 * null. Both forms call the editor's removeSelectedSteps.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveStepAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	/** Set instead of owner when the action is the editor's own (toolbar and menus). */
	private final ProcedureEditor procedureEditor;

	/**
	 * Popup label; the editor form uses the shorter EDIT_NAME.
	 */
	private static final String NAME = "Delete Selected Steps";

	private static final String EDIT_NAME = "Delete Step";


	public void actionPerformed(ActionEvent e)
	{
		// A non-null procedureEditor marks the toolbar or menu form.
		if (procedureEditor != null)
		{
			procedureEditor.removeSelectedSteps();
			return;
		}

		owner.getProcedureEditor().removeSelectedSteps();

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
	}


	public RemoveStepAction(GraphPopupHandler owner)
	{
		super(NAME, IconCache.getIcon(GraphPopupHandler.graphPopupHandlerClass == null ? (GraphPopupHandler.graphPopupHandlerClass = GraphPopupHandler.loadClass("com.evneren.eportal.client.workflow.editor.function.procedure.GraphPopupHandler")) : GraphPopupHandler.graphPopupHandlerClass, "deletestep.gif"));
		this.owner = owner;
		procedureEditor = null;
	}

	public RemoveStepAction(ProcedureEditor editor)
	{
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor")) : ProcedureEditor.procedureEditorClass, "deletestep.gif"));
		owner = null;
		procedureEditor = editor;
		// Only the editor form sets a tooltip.
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
