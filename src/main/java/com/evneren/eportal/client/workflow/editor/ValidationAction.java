/*
 * Validate action with a cached validate.gif icon and tooltip equal to its label; its setEnabled
 * override passes false to AbstractAction for any argument, so any call to setEnabled leaves it
 * disabled.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ValidationAction extends AbstractAction
{

    final WorkflowBuilder owner;

    public void actionPerformed(ActionEvent event)
    {
    }

    // Always stays disabled, whatever is requested.
    @Override
    public void setEnabled(boolean newValue)
    {
        super.setEnabled(false);
    }

    public ValidationAction(WorkflowBuilder holder)
    {
        super("Validate...", IconCache.getIcon(WorkflowBuilder.class, "validate.gif"));
        owner = holder;

        putValue("ShortDescription", "Validate...");
    }
}
