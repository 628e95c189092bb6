/*
 * Swing action that ignores its event and calls delete() on the inherited m_component; its three
 * constructors forward the component, optional name and optional icon to GeneralAction.
 */
package com.evneren.eportal.client.admin.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class DeleteAction extends GeneralAction {
    public void actionPerformed(ActionEvent evt) {
        m_component.delete();
    }

    public DeleteAction(IActionComponent comp, String name, Icon icon) {
        super(comp, name, icon);
    }

    public DeleteAction(IActionComponent comp, String name) {
        super(comp, name);
    }

    public DeleteAction(IActionComponent comp) {
        super(comp);
    }
}
