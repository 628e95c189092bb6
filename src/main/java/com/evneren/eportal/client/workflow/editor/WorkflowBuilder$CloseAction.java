/*
 * Swing action that closes the builder's current item: it carries a "Close" label, tooltip and an
 * icon looked up relative to WorkflowBuilder, and on firing delegates to closeCurrent on the
 * builder it was given.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WorkflowBuilder$CloseAction extends AbstractAction
{
	public WorkflowBuilder$CloseAction(WorkflowBuilder builder)
	{
		super("Close", IconCache.getIcon(WorkflowBuilder.class, "close.gif"));
		this.builder = builder;
		putValue(Action.SHORT_DESCRIPTION, "Close");
		putValue("F-Yes", Boolean.TRUE);
	}

	public void actionPerformed(ActionEvent e)
	{
		builder.closeCurrent();
	}

	private final WorkflowBuilder builder;
}
