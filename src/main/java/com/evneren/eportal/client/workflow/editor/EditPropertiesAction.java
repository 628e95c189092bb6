/*
 * Swing action that asks the owning WorkflowBuilder to edit the current function's properties,
 * with a cached properties.gif icon and tooltip; unlike Close or Save, it sets no NEEDS_FUNCTION
 * value.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditPropertiesAction extends AbstractAction
{

    final WorkflowBuilder owner;

    public void actionPerformed(ActionEvent event)
    {
        owner.editCurrentProperties();
    }

    public EditPropertiesAction(WorkflowBuilder holder)
    {
        super("Edit Properties...", IconCache.getIcon(WorkflowBuilder.class, "properties.gif"));
        owner = holder;

        putValue("ShortDescription", "Edit Properties...");
    }
}
