/*
 * Runnable that replays a map of reference strings to changed functions onto the builder, so it
 * can be queued for later execution; run walks the map keys in iteration order and passes each key
 * and its value to WorkflowBuilder.functionChanged.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.component.workflow.IWFDTFunction;

import java.util.Iterator;
import java.util.Map;

class WorkflowBuilder$FunctionChangeUpdater implements Runnable
{
	public WorkflowBuilder$FunctionChangeUpdater(WorkflowBuilder builder, Map m)
	{
		this.builder = builder;
		refToFunctions = m;
	}

	public void run()
	{
		if (refToFunctions == null) return;

		Iterator refIter = refToFunctions.keySet().iterator();
		while (refIter.hasNext()) {
			// Each entry is cast on its own, so a key that is not a String or a value that is not
			// an IWFDTFunction skips only that entry while the rest are still applied.
			try {
				String ref = (String)refIter.next();
				IWFDTFunction func = (IWFDTFunction)refToFunctions.get(ref);

				WorkflowBuilder.functionChanged(builder, ref, func);
			}
			catch (ClassCastException cce) {
				// Just ignore entries of an unexpected type.
			}
		}
	}

	private final WorkflowBuilder builder;
	private Map refToFunctions;
}
