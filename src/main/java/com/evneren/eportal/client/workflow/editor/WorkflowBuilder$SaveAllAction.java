/*
 * Swing action that saves every item open in the builder, with a "Save All" label, tooltip and
 * icon looked up relative to WorkflowBuilder; on firing it delegates to saveAll.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WorkflowBuilder$SaveAllAction extends AbstractAction
{
	public WorkflowBuilder$SaveAllAction(WorkflowBuilder builder)
	{
		super("Save All", IconCache.getIcon(WorkflowBuilder.class, "saveall.gif"));
		this.builder = builder;
		putValue(Action.SHORT_DESCRIPTION, "Save All");
		putValue("F-Yes", Boolean.TRUE);
	}

	public void actionPerformed(ActionEvent e)
	{
		builder.saveAll();
	}

	private final WorkflowBuilder builder;
}
