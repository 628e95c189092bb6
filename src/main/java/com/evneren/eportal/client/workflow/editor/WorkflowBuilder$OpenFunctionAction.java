/*
 * Swing action with an "Open..." label, tooltip and icon looked up relative to WorkflowBuilder; on
 * firing it delegates to the builder's no-argument open.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WorkflowBuilder$OpenFunctionAction extends AbstractAction
{
	public WorkflowBuilder$OpenFunctionAction(WorkflowBuilder builder)
	{
		super("Open...", IconCache.getIcon(WorkflowBuilder.class, "open.gif"));
		this.builder = builder;
		putValue(Action.SHORT_DESCRIPTION, "Open...");
	}

	public void actionPerformed(ActionEvent e)
	{
		builder.open();
	}

	private final WorkflowBuilder builder;
}
