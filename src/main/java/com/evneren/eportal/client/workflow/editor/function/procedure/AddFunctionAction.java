/*
 * Toolbar and menu action that adds a new private function to the procedure being edited: a nested
 * workflow when built with isProcedure true, a task otherwise. Each time it runs it builds a name
 * from a fixed root plus a per-action counter and asks the editor whether that name is free,
 * moving to the next number until it is. It then creates the matching function object, names it
 * and passes it to the editor, which records the addition as an undoable edit.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.WFDTFunction;
import com.evneren.eportal.component.workflow.WFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddFunctionAction extends AbstractAction {
	private final ProcedureEditor procedureEditor;
	/**
	 * The counter starts at 1 and only ever goes up; it is not reset between clicks. Example: if
	 * "Task1" already exists, the first click tries Task1, then creates Task2 and leaves the
	 * counter at 3, so the next click tries Task3 first.
	 */
	private int counter;
	private boolean isProcedure;
	private static final String TASK_NAME = "Task";
	private static final String PROC_NAME = "Workflow";
	private static final String TASK_FUNCTION = "New Task";
	private static final String PROC_FUNCTION = "New Workflow";

	public void actionPerformed(final ActionEvent e) {
		final String rootName = isProcedure ? PROC_NAME : TASK_NAME;
		// Post-increment uses the current counter value for this try and moves the counter on for
		// the next one.
		String name = rootName + counter++;

		// With no model loaded the editor reports every name as unique, so this loop ends on its
		// first check.
		while (!procedureEditor.isFunctionNameUnique(name)) {
			name = rootName + counter++;
		}

		final IWFDTFunction function;

		if (isProcedure) {
			function = new WFDTProcedure();
		} else {
			function = new WFDTTaskFunction();
		}

		function.setName(name);
		procedureEditor.addPrivateFunction((WFDTFunction) function);
	}

	public AddFunctionAction(final ProcedureEditor editor, final boolean isProcedure) {
		// The ProcedureEditor class is looked up by name once, cached in its shared static field,
		// and passed with the image name to IconCache, the same way every action here loads its
		// icon.
		super(isProcedure ? PROC_FUNCTION : TASK_FUNCTION,
				isProcedure ? IconCache.getIcon(
						ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
								.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
								: ProcedureEditor.procedureEditorClass,
						"newprocedure.gif") : IconCache.getIcon(
						ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor
								.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor"))
								: ProcedureEditor.procedureEditorClass, "newtask.gif"));
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, isProcedure ? PROC_FUNCTION : TASK_FUNCTION);
		this.isProcedure = isProcedure;
		counter = 1;
	}
}
