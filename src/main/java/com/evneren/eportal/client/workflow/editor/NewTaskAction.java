/*
 * Action that creates a new WFDTTaskFunction, gives it a generated name that the builder reports
 * as unique, and opens it in the builder.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NewTaskAction extends AbstractAction
{

    final WorkflowBuilder owner;

    private int counter;

    private static final String NAME = "Task";

    private static final String FUNCTION = "New Task";

    public void actionPerformed(ActionEvent event)
    {
        // The counter persists across calls and only grows. For example, if Task1 is taken, the
        // first call tries it, then uses Task2, and the next call starts testing at Task3.
        String name = NAME + counter++;

        while (!owner.isFunctionNameUnique(name))
        {
            name = NAME + counter++;
        }

        WFDTTaskFunction function = new WFDTTaskFunction();
        function.setName(name);
        owner.open(function);
    }

    public NewTaskAction(WorkflowBuilder holder)
    {
        super(FUNCTION, IconCache.getIcon(WorkflowBuilder.class, "newtask.gif"));
        owner = holder;

        putValue("ShortDescription", FUNCTION);
        counter = 1;
    }
}
