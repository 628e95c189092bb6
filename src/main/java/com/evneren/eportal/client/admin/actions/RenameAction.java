/*
 * Swing action that ignores its event and calls rename() on the inherited m_component; its three
 * constructors forward the component, optional name and optional icon to GeneralAction.
 */
package com.evneren.eportal.client.admin.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class RenameAction extends GeneralAction {
    public void actionPerformed(ActionEvent evt) {
        m_component.rename();
    }

    public RenameAction(IActionComponent comp, String name, Icon icon) {
        super(comp, name, icon);
    }

    public RenameAction(IActionComponent comp, String name) {
        super(comp, name);
    }

    public RenameAction(IActionComponent comp) {
        super(comp);
    }
}
