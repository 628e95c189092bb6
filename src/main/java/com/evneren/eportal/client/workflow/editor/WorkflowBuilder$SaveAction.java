/*
 * Swing action that saves the builder's current item, with a "Save" label, tooltip and icon looked
 * up relative to WorkflowBuilder; on firing it delegates to saveCurrent.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WorkflowBuilder$SaveAction extends AbstractAction
{
	public WorkflowBuilder$SaveAction(WorkflowBuilder builder)
	{
		super("Save", IconCache.getIcon(WorkflowBuilder.class, "save.gif"));
		this.builder = builder;
		putValue(Action.SHORT_DESCRIPTION, "Save");
		putValue("F-Yes", Boolean.TRUE);
	}

	public void actionPerformed(ActionEvent e)
	{
		builder.saveCurrent();
	}

	private final WorkflowBuilder builder;
}
