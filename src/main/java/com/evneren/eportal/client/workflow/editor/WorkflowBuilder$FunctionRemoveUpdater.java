/*
 * Runnable that tells the builder about removed functions: run walks the list and passes each
 * String entry to WorkflowBuilder.functionRemoved, doing nothing when the list is null.
 */
package com.evneren.eportal.client.workflow.editor;

import java.util.Iterator;
import java.util.List;

class WorkflowBuilder$FunctionRemoveUpdater implements Runnable
{
	public WorkflowBuilder$FunctionRemoveUpdater(WorkflowBuilder builder, List l)
	{
		this.builder = builder;
		functions = l;
	}

	public void run()
	{
		if (functions == null) return;

		Iterator funcIter = functions.iterator();
		while (funcIter.hasNext()) {
			// The cast happens after the iterator has advanced, so a non-String entry is skipped
			// and the loop carries on with the next one.
			try {
				String func = (String)funcIter.next();

				WorkflowBuilder.functionRemoved(builder, func);
			}
			catch (ClassCastException cce) {
				// Just ignore entries of an unexpected type.
			}
		}
	}

	private final WorkflowBuilder builder;
	private List functions;
}
