/*
 * Runnable that passes each reference string in a list to the builder's handleFunctionRemoved;
 * ContentModelListener queues it on the event thread after nodes are removed.
 */
package com.evneren.eportal.client.workflow.editor;

import java.util.Iterator;
import java.util.List;

class FunctionRemoveUpdater implements Runnable
{

    final WorkflowBuilder owner;

    private List functions;

    public void run()
    {
        if (functions == null)
        {
            return;
        }

        String ref;
        Iterator iterator = functions.iterator();
        while (iterator.hasNext())
        {
            // Elements that are not Strings are skipped and the loop moves on; a null list was
            // already turned into a no-op above.
            try
            {
                ref = (String) iterator.next();
                owner.handleFunctionRemoved(ref);
            }
            catch (ClassCastException cce)
            {
            }
        }
    }

    public FunctionRemoveUpdater(WorkflowBuilder builder, List list)
    {
        owner = builder;

        functions = list;
    }
}
