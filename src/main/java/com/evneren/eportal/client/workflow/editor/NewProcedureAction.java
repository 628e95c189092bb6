/*
 * Action that creates a new WFDTProcedure, gives it a generated name that the builder reports as
 * unique, and opens it in the builder.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.component.workflow.WFDTProcedure;
import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NewProcedureAction extends AbstractAction
{

    final WorkflowBuilder owner;

    private int counter;

    private static final String NAME = "Workflow";

    private static final String FUNCTION = "New Workflow";

    public void actionPerformed(ActionEvent event)
    {
        // The counter persists across calls and only grows. For example, if Workflow1 and
        // Workflow2 are taken, the first call uses Workflow3 and the next call starts testing at
        // Workflow4.
        String name = NAME + counter++;

        while (!owner.isFunctionNameUnique(name))
        {
            name = NAME + counter++;
        }

        WFDTProcedure procedure = new WFDTProcedure();
        procedure.setName(name);
        owner.open(procedure);
    }

    public NewProcedureAction(WorkflowBuilder holder)
    {
        super(FUNCTION, IconCache.getIcon(WorkflowBuilder.class, "newprocedure.gif"));
        owner = holder;

        putValue("ShortDescription", FUNCTION);
        counter = 1;
    }
}
