/*
 * Lets function-level operations act on the builder's stack of open entries. Close, rename and the
 * open-by-parent variant scan the stack from its last element to its first, testing each entry
 * with manages. Save and the open-with-directory variant pass straight to the builder. Null
 * arguments make each operation return early, and close then reports true.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.directory.client.ISDSContextNode;

class WorkflowBuilder$WorkflowFunctionOperator implements FunctionOperator {
    private final WorkflowBuilder builder;
    
    public boolean close(IWFDTFunction function, boolean prompt) {
        if (function == null) {
            return true;
        }

        // Returns the builder's closeEntry result for the last managing entry, which may be false
        // when prompting. If no entry matches, the function counts as closed and true is returned.
        for(int i = WorkflowBuilder.getStack(builder).getSize() - 1; i >= 0; i--) {
            StackEntry entry = (StackEntry) WorkflowBuilder.getStack(builder).getElementAt(i);
            if (entry.manages(function)) {
                return builder.closeEntry(entry, prompt);
            }
        }
        
        return true;
    }

    public void renamed(IWFDTFunction function) {
        if (function == null) {
            return;
        }

        for(int i = WorkflowBuilder.getStack(builder).getSize() - 1; i >= 0; i--) {
            StackEntry folderEntry = (StackEntry) WorkflowBuilder.getStack(builder).getElementAt(i);
            // Unlike close, this loop does not stop at the first match. Every managing entry whose
            // model is a FunctionModel takes the new name.
            if (folderEntry.manages(function)) {
                EditorModel model = folderEntry.getModel();
                if (model instanceof FunctionModel) {
                    ((FunctionModel) model).setName(function.getName());
                }
            }
        }
    }

    public void save(IWFDTFunction function) {
        if (function == null) {
            return;
        }

        builder.save(function);
    }

    public void open(IWFDTFunction function, ISDSContextNode directory) {
        if (function == null || directory == null) {
            return;
        }

        builder.open(function, directory);
    }

    public void open(IWFDTFunction parent, IWFDTFunction function) {
        if (parent == null) {
            return;
        }

        for(int i = WorkflowBuilder.getStack(builder).getSize() - 1; i >= 0; i--) {
            StackEntry entry = (StackEntry) WorkflowBuilder.getStack(builder).getElementAt(i);
            // Only parent is checked for null, and function is passed to manages unchanged. If no
            // entry manages it, nothing is opened.
            if (entry.manages(function)) {
                builder.open(parent, entry);
                break;
            }
        }
    }

    private WorkflowBuilder$WorkflowFunctionOperator(WorkflowBuilder builder) {
        this.builder = builder;
    }

}
