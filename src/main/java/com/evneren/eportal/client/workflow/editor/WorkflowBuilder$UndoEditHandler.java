/*
 * Reacts to significant edits being added, undone or redone. Each event posts the same Runnable to
 * the Swing event queue, so the work runs after the current event finishes. When it runs, it marks
 * the builder's selected entry as modified and asks the builder to refresh its modification state.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.client.workflow.editor.event.SignificantEditEvent;
import com.evneren.eportal.client.workflow.editor.event.SignificantEditListener;

import javax.swing.SwingUtilities;

class WorkflowBuilder$UndoEditHandler implements SignificantEditListener {
    private final WorkflowBuilder builder;
    private final Runnable delayRequest;

    public void editUndone(SignificantEditEvent event) {
        SwingUtilities.invokeLater(delayRequest);
    }

    public void editAdded(SignificantEditEvent event) {
        SwingUtilities.invokeLater(delayRequest);
    }

    public void editRedone(SignificantEditEvent event) {
        SwingUtilities.invokeLater(delayRequest);
    }

    private WorkflowBuilder$UndoEditHandler(WorkflowBuilder builder) {
        this.builder = builder;
        delayRequest = 
            new Runnable() {
                public void run() {
                    // The selection is read when the Runnable runs, not when the edit fired. With
                    // no selection, only updateModifications is called.
                    StackEntry entry = getWorkflowBuilder(WorkflowBuilder$UndoEditHandler.this).getSelectedEntry();
                    if (entry != null) {
                        entry.setModified(true);
                    }
                    getWorkflowBuilder(WorkflowBuilder$UndoEditHandler.this).updateModifications();
                }
            };
    }

    static WorkflowBuilder getWorkflowBuilder(WorkflowBuilder$UndoEditHandler handler) {
        return handler.builder;
    }
}
