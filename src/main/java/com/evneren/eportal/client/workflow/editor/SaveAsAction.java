/*
 * Swing action whose activation asks the owning WorkflowBuilder to save the current function under
 * a new location through saveCurrentAs, with a cached saveas.gif icon, matching tooltip and
 * NEEDS_FUNCTION set to true.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SaveAsAction extends AbstractAction
{

    final WorkflowBuilder owner;

    public void actionPerformed(ActionEvent event)
    {
        owner.saveCurrentAs();
    }

    public SaveAsAction(WorkflowBuilder holder)
    {
        super("Save As...", IconCache.getIcon(WorkflowBuilder.class, "saveas.gif"));
        owner = holder;

        putValue("ShortDescription", "Save As...");
        putValue(WorkflowBuilder.NEEDS_FUNCTION, Boolean.TRUE);
    }
}
