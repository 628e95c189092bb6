/*
 * Swing action for editing the properties of the builder's current item; it shows an "Edit
 * Properties..." label, tooltip and icon looked up relative to WorkflowBuilder, and on firing
 * delegates to editCurrentProperties.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WorkflowBuilder$EditPropertiesAction extends AbstractAction
{
	public WorkflowBuilder$EditPropertiesAction(WorkflowBuilder builder)
	{
		super("Edit Properties...", IconCache.getIcon(WorkflowBuilder.class, "properties.gif"));
		this.builder = builder;
		putValue(Action.SHORT_DESCRIPTION, "Edit Properties...");
	}

	public void actionPerformed(ActionEvent e)
	{
		builder.editCurrentProperties();
	}

	private final WorkflowBuilder builder;
}
