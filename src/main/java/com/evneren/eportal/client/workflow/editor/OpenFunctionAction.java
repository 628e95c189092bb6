/*
 * Swing action that calls the owning WorkflowBuilder's open method with no arguments, shown with a
 * cached open.gif icon and a tooltip equal to its label.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenFunctionAction extends AbstractAction
{

    final WorkflowBuilder owner;

    public void actionPerformed(ActionEvent event)
    {
        owner.open();
    }

    public OpenFunctionAction(WorkflowBuilder holder)
    {
        super("Open...", IconCache.getIcon(WorkflowBuilder.class, "open.gif"));
        owner = holder;

        putValue("ShortDescription", "Open...");
    }
}
