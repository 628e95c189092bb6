/*
 * Runnable that replays a map from function reference strings to changed functions into the
 * builder, calling handleFunctionChanged once per key; ContentModelListener queues it on the event
 * thread.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.component.workflow.IWFDTFunction;

import java.util.Iterator;
import java.util.Map;

class FunctionChangeUpdater implements Runnable
{

    final WorkflowBuilder owner;

    private Map refToFunctions;

    public void run()
    {
        // A null map makes the run a no-op.
        if (refToFunctions == null)
        {
            return;
        }
        String ref;
        Iterator iterator = refToFunctions.keySet().iterator();
        while (iterator.hasNext())
        {
            // A key that is not a String or a value that is not an IWFDTFunction is skipped
            // silently, because next() has already advanced the iterator before the cast fails.
            try
            {
                ref = (String) iterator.next();
                owner.handleFunctionChanged(ref, (IWFDTFunction) refToFunctions.get(ref));
            }
            catch (ClassCastException cce)
            {
            }
        }
    }

    public FunctionChangeUpdater(WorkflowBuilder builder, Map map)
    {
        owner = builder;

        refToFunctions = map;
    }
}
