/*
 * Supplies the applet's GUI by building a WorkflowBuilder over the admin manager handed in by the
 * base applet and returning its UI component.
 */
package com.evneren.eportal.client.workflow;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.ui.applet.AbstractManagerApplet;
import com.evneren.eportal.client.workflow.editor.WorkflowBuilder;

import java.awt.Component;

/**
 * An Applet that hosts the Workflow Builder.
 */
public class WFBuilderApplet extends AbstractManagerApplet
{
    /*
     * @see com.evneren.eportal.client.admin.ui.applet.AbstractManagerApplet#createGUI(IAdminManager)
     */
    public Component createGUI(IAdminManager adminMgr)
    {
        // Each call builds a fresh builder, and no reference to it is kept beyond its UI.
        WorkflowBuilder wfb = new WorkflowBuilder(adminMgr);
        return wfb.getUI();
    }
}
