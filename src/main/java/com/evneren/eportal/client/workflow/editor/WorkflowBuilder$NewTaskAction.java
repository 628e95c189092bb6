/*
 * Action that creates a new WFDTTaskFunction with a generated name unique within the builder and
 * opens it there.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WorkflowBuilder$NewTaskAction extends AbstractAction
{
	public WorkflowBuilder$NewTaskAction(WorkflowBuilder builder)
	{
		super(FUNCTION, IconCache.getIcon(WorkflowBuilder.class, "newtask.gif"));
		this.builder = builder;
		putValue(Action.SHORT_DESCRIPTION, FUNCTION);

		counter = 1;
	}

	public void actionPerformed(ActionEvent e)
	{
		// First start out with a functionName
		String functionName = NAME + counter++;

		// Make sure it doesn't already exist.
		while (!builder.isFunctionNameUnique(functionName)) functionName = NAME + counter++;

		// Now create a new function
		WFDTTaskFunction function = new WFDTTaskFunction();
		function.setName(functionName);

		// Now open it
		builder.open(function);
	}

	private final WorkflowBuilder builder;
	/**
	 * Counter kept per action instance and never reset, so names keep rising across clicks; for
	 * example, if Task1 and Task2 both exist on the first click, the loop reaches Task3, opens it
	 * and leaves counter at 4.
	 */
	private int counter;
	private static final String NAME = "Task";
	private static final String FUNCTION = "New " + NAME;
}
