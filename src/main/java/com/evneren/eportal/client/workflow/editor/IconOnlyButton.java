/*
 * Action-driven button whose setText override ignores every text, so the label an action would
 * normally set never appears and only the icon shows.
 */
package com.evneren.eportal.client.workflow.editor;

import javax.swing.Action;
import javax.swing.JButton;

class IconOnlyButton extends JButton
{

    final WorkflowBuilder owner;

    @Override
    public void setText(String text)
    {
    }

    public IconOnlyButton(WorkflowBuilder builder, Action action)
    {
        super(action);
        owner = builder;
    }
}
