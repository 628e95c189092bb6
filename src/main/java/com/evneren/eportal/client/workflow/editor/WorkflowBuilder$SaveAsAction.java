/*
 * Swing action that saves the builder's current item under a new name, with a "Save As..." label,
 * tooltip and icon looked up relative to WorkflowBuilder; on firing it delegates to saveCurrentAs.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WorkflowBuilder$SaveAsAction extends AbstractAction
{
	public WorkflowBuilder$SaveAsAction(WorkflowBuilder builder)
	{
		super("Save As...", IconCache.getIcon(WorkflowBuilder.class, "saveas.gif"));
		this.builder = builder;
		putValue(Action.SHORT_DESCRIPTION, "Save As...");
		putValue("F-Yes", Boolean.TRUE);
	}

	public void actionPerformed(ActionEvent e)
	{
		builder.saveCurrentAs();
	}

	private final WorkflowBuilder builder;
}
