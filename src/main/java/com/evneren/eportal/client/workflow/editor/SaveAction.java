/*
 * Swing action whose activation asks the owning WorkflowBuilder to save the current function
 * through saveCurrent; it has a cached save.gif icon and matching tooltip, and is tagged with
 * NEEDS_FUNCTION set to true.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SaveAction extends AbstractAction
{

    final WorkflowBuilder owner;

    public void actionPerformed(ActionEvent event)
    {
        owner.saveCurrent();
    }

    public SaveAction(WorkflowBuilder holder)
    {
        super("Save", IconCache.getIcon(WorkflowBuilder.class, "save.gif"));
        owner = holder;

        putValue("ShortDescription", "Save");
        putValue(WorkflowBuilder.NEEDS_FUNCTION, Boolean.TRUE);
    }
}
