/*
 * Swing action whose activation asks the owning WorkflowBuilder to close the current function
 * through closeCurrent; it shows a cached close.gif icon and a tooltip equal to its label, and is
 * tagged with the builder's NEEDS_FUNCTION key set to true.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CloseAction extends AbstractAction
{

    final WorkflowBuilder owner;

    public void actionPerformed(ActionEvent event)
    {
        owner.closeCurrent();
    }

    public CloseAction(WorkflowBuilder holder)
    {
        super("Close", IconCache.getIcon(WorkflowBuilder.class, "close.gif"));
        owner = holder;

        putValue("ShortDescription", "Close");
        putValue(WorkflowBuilder.NEEDS_FUNCTION, Boolean.TRUE);
    }
}
