/*
 * Implements FunctionOperator for the builder by scanning the builder's stack of entries from last
 * to first and matching them through manages. A rename pushes the function's current name into the
 * FunctionModel of every matching entry. Close acts on the first match found from the end. Opening
 * under a parent function opens the new function against the parent's entry. Save and the
 * node-based open pass straight to the builder after null checks.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.directory.client.ISDSContextNode;

class WorkflowFunctionOperator implements FunctionOperator
{

    final WorkflowBuilder owner;

    public void renamed(IWFDTFunction function)
    {
        if (function == null)
        {
            return;
        }

        StackEntry entry;
        EditorModel model;
        // Every entry is checked, not only the first match, so each entry that manages the
        // function receives the new name.
        int index = owner.stack.getSize() - 1;
        while (index >= 0)
        {
            entry = (StackEntry) owner.stack.getElementAt(index);
            if (entry.manages(function))
            {
                model = entry.getModel();
                if (model instanceof FunctionModel)
                {
                    ((FunctionModel) model).setName(function.getName());
                }
            }
            index--;
        }
    }

    public boolean close(IWFDTFunction function, boolean withPrompt)
    {
        if (function == null)
        {
            // A null function, or one that no entry manages, counts as closed and returns true;
            // otherwise closeEntry's result is returned.
            return true;
        }

        StackEntry entry;
        int index = owner.stack.getSize() - 1;
        while (index >= 0)
        {
            entry = (StackEntry) owner.stack.getElementAt(index);
            if (entry.manages(function))
            {
                // Only the match nearest the end of the stack is closed, and the scan stops there.
                return owner.closeEntry(entry, withPrompt);
            }
            index--;
        }
        return true;
    }

    public void save(IWFDTFunction function)
    {
        if (function == null)
        {
            return;
        }

        owner.save(function);
    }

    public void open(IWFDTFunction function, ISDSContextNode node)
    {
        // Both the function and the node must be non-null; otherwise the call is ignored.
        if (function == null || node == null)
        {
            return;
        }

        owner.open(function, node);
    }

    public void open(IWFDTFunction function, IWFDTFunction parent)
    {
        if (function == null)
        {
            return;
        }

        StackEntry entry;
        int index = owner.stack.getSize() - 1;
        while (index >= 0)
        {
            entry = (StackEntry) owner.stack.getElementAt(index);
            // The new function is opened against the last entry that manages parent; if none
            // matches, the loop ends and nothing is opened.
            if (entry.manages(parent))
            {
                owner.open(function, entry);
                return;
            }
            index--;
        }
    }

    WorkflowFunctionOperator(WorkflowBuilder builder)
    {
        owner = builder;
    }
}
