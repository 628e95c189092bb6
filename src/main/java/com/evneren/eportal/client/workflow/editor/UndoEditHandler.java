/*
 * Significant-edit listener that, when an edit is added, undone or redone, schedules the builder's
 * updateComboFont on the Swing event thread through one reusable runnable; ListModelHandler
 * attaches it only to the selected entry's undo manager.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.client.workflow.editor.event.SignificantEditEvent;
import com.evneren.eportal.client.workflow.editor.event.SignificantEditListener;

import javax.swing.SwingUtilities;

class UndoEditHandler implements SignificantEditListener
{

    final WorkflowBuilder owner;

    private final Runnable delayRequest;

    public void editRedone(SignificantEditEvent event)
    {
        // Deferred so the font refresh runs after the undo manager's current notification has
        // completed.
        SwingUtilities.invokeLater(delayRequest);
    }

    public void editUndone(SignificantEditEvent event)
    {
        SwingUtilities.invokeLater(delayRequest);
    }

    public void editAdded(SignificantEditEvent event)
    {
        SwingUtilities.invokeLater(delayRequest);
    }

    UndoEditHandler(WorkflowBuilder builder)
    {
        owner = builder;

        delayRequest = new Runnable()
        {
            public void run()
            {
                owner.updateComboFont();
            }
        };
    }
}
