package com.evneren.eportal.client.workflow.editor;

import javax.swing.Action;
import javax.swing.JButton;

class WorkflowBuilder$IconOnlyButton extends JButton
{
	public WorkflowBuilder$IconOnlyButton(WorkflowBuilder builder, Action a)
	{
		// The label that super(a) takes from the Action also goes through setText, so it never
		// shows.
		super(a);
		this.builder = builder;
	}

	public void setText(String t)
	{
		// Ignored so that the button only ever shows its icon.
	}

	private final WorkflowBuilder builder;
}
