/*
 * Swing action that makes a new private function, either a workflow procedure or a task, under a
 * name no other function in the editor uses. It then hands the function to the editor. The label,
 * tooltip and icon are fixed at construction by the same isProcedure flag that later picks the
 * function type. A counter kept on the action makes each new name, and it keeps growing from one
 * click to the next.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.WFDTFunction;
import com.evneren.eportal.component.workflow.WFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The {@link Action} used to create a new private function.
  *
  */
public class ProcedureEditor$AddFunctionAction extends AbstractAction {
	/**
	 * Editor that checks names for clashes and takes in the new function.
	 */
	final ProcedureEditor editor;
	private boolean	isProcedure;
	/**
	 * Numeric suffix for the next name tried; it starts at 1 and is never reset, so numbers
	 * already used are not tried again.
	 */
	private int counter;
	private static final String TASK_NAME = "Task";
	private static final String PROC_NAME = "Workflow";
	private static final String TASK_FUNCTION = "New Task";
	private static final String PROC_FUNCTION = "New Workflow";
	public ProcedureEditor$AddFunctionAction(ProcedureEditor editor, boolean isProcedure) {
			super	(isProcedure ? PROC_FUNCTION : TASK_FUNCTION,
					 isProcedure ? IconCache.getIcon(ProcedureEditor.class, "newprocedure.gif") :
								   IconCache.getIcon(ProcedureEditor.class, "newtask.gif"));
			this.editor = editor;
			
			putValue(SHORT_DESCRIPTION, isProcedure ? PROC_FUNCTION : TASK_FUNCTION);
			this.isProcedure = isProcedure;
			counter = 1;
	}
    public void actionPerformed(ActionEvent e) {
		// Example: on the first click "Task1" is tried and counter becomes 2. If "Task1" is taken,
		// the loop tries "Task2", then "Task3", and so on, each time moving counter on, until
		// isFunctionNameUnique accepts a name.
		String name = isProcedure ? PROC_NAME : TASK_NAME;
		name += counter++;
		while (!editor.isFunctionNameUnique(name)) name = (isProcedure ? PROC_NAME : TASK_NAME) + counter++;
		
		IWFDTFunction function;
		
		// The same flag that chose the label also chooses the concrete class, so a workflow action
		// always makes a WFDTProcedure.
		if (isProcedure)
			function = new WFDTProcedure();
		else
			function = new WFDTTaskFunction();
		function.setName(name);
		// The name must be set before the function is handed over, because the editor gets the
		// finished object.
		editor.addPrivateFunction((WFDTFunction)function);
    }
}
