/*
 * A "Validate..." action whose icon is loaded relative to the WorkflowBuilder class. Performing it
 * does nothing, and no call can enable it.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class WorkflowBuilder$ValidationAction extends AbstractAction {
    private final WorkflowBuilder builder;
    
    public void actionPerformed(ActionEvent e) {
    }

    // The action always stays disabled.
    public void setEnabled(boolean newValue) {
        super.setEnabled(false);
    }
    
    public WorkflowBuilder$ValidationAction(WorkflowBuilder builder) {
        // The WorkflowBuilder class is loaded only while the static field is null, and later
        // constructions reuse the cached class for the icon lookup.
        super("Validate...", IconCache.getIcon(WorkflowBuilder.workflowBuilderClass == null ? (WorkflowBuilder.workflowBuilderClass = WorkflowBuilder.loadClass("com.evneren.eportal.client.workflow.editor.WorkflowBuilder")) : WorkflowBuilder.workflowBuilderClass, "validate.gif"));
        this.builder = builder;
        super.putValue("ShortDescription", "Validate...");
    }

}
