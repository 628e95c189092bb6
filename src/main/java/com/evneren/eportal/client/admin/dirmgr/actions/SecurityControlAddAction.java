/*
 * A Swing action that hands every activation to add on the SecurityControlActionComponent given at
 * construction. It has no enabling logic of its own, and its shorter constructors supply a null
 * icon and, in the one-argument form, an empty label.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SecurityControlAddAction extends AbstractAction {
    SecurityControlActionComponent m_comp;
    public void actionPerformed(ActionEvent ae) {
        m_comp.add();
    }
    public SecurityControlAddAction(SecurityControlActionComponent comp, String label, Icon icon) {
        super(label, icon);
        m_comp = comp;
    }
    public SecurityControlAddAction(SecurityControlActionComponent comp, String label) {
        this(comp, label, null);
    }
    public SecurityControlAddAction(SecurityControlActionComponent comp) {
        this(comp, "", null);
    }
}
