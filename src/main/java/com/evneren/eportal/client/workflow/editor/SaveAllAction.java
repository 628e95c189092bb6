/*
 * Swing action whose activation asks the owning WorkflowBuilder to save every open function
 * through saveAll; it has a cached saveall.gif icon and matching tooltip, and is tagged with
 * NEEDS_FUNCTION set to true.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SaveAllAction extends AbstractAction
{

    final WorkflowBuilder owner;

    public void actionPerformed(ActionEvent event)
    {
        owner.saveAll();
    }

    public SaveAllAction(WorkflowBuilder holder)
    {
        super("Save All", IconCache.getIcon(WorkflowBuilder.class, "saveall.gif"));
        owner = holder;

        putValue("ShortDescription", "Save All");
        putValue(WorkflowBuilder.NEEDS_FUNCTION, Boolean.TRUE);
    }
}
