/*
 * Swing action whose activation asks the owning WorkflowBuilder to close every open function
 * through closeAll; it uses a cached closeall.gif icon and a tooltip equal to its label, and is
 * tagged with NEEDS_FUNCTION set to true.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CloseAllAction extends AbstractAction
{

    final WorkflowBuilder owner;

    public void actionPerformed(ActionEvent event)
    {
        owner.closeAll();
    }

    public CloseAllAction(WorkflowBuilder holder)
    {
        super("Close All", IconCache.getIcon(WorkflowBuilder.class, "closeall.gif"));
        owner = holder;

        putValue("ShortDescription", "Close All");
        putValue(WorkflowBuilder.NEEDS_FUNCTION, Boolean.TRUE);
    }
}
