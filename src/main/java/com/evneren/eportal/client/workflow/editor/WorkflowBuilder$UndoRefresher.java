/*
 * Runnable that, when run, asks the builder reached through the given undo edit handler to update
 * its combo box font.
 */
package com.evneren.eportal.client.workflow.editor;

class WorkflowBuilder$UndoRefresher implements Runnable
{
	WorkflowBuilder$UndoRefresher(WorkflowBuilder$UndoEditHandler handler)
	{
		this.handler = handler;
	}

	public void run()
	{
		WorkflowBuilder$UndoEditHandler.getWorkflowBuilder(handler).updateComboFont();
	}

	private final WorkflowBuilder$UndoEditHandler handler;
}
