/*
 * Swing action that closes every item open in the builder: it carries a "Close All" label, tooltip
 * and an icon looked up relative to WorkflowBuilder, and on firing delegates to the builder's
 * closeAll.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WorkflowBuilder$CloseAllAction extends AbstractAction
{
	public WorkflowBuilder$CloseAllAction(WorkflowBuilder builder)
	{
		super("Close All", IconCache.getIcon(WorkflowBuilder.class, "closeall.gif"));
		this.builder = builder;
		putValue(Action.SHORT_DESCRIPTION, "Close All");
		putValue("F-Yes", Boolean.TRUE);
	}

	public void actionPerformed(ActionEvent e)
	{
		builder.closeAll();
	}

	private final WorkflowBuilder builder;
}
