/*
 * Swing action that ignores its event and calls copy() on the inherited m_component; its three
 * constructors forward the component, optional name and optional icon to GeneralAction.
 */
package com.evneren.eportal.client.admin.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CopyAction extends GeneralAction {
    public void actionPerformed(ActionEvent evt) {
        m_component.copy();
    }

    public CopyAction(IActionComponent comp, String name, Icon icon) {
        super(comp, name, icon);
    }

    public CopyAction(IActionComponent comp, String name) {
        super(comp, name);
    }

    public CopyAction(IActionComponent comp) {
        super(comp);
    }
}
