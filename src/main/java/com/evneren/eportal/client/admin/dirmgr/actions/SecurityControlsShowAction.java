/*
 * A Swing action that asks its DirActionComponent to show security controls, and it is enabled
 * only while exactly one item is selected. As a SelectionCountListener it turns itself off for
 * zero or several selections, and Swing's enabled flag on AbstractAction then greys out any button
 * or menu item bound to it.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SecurityControlsShowAction extends AbstractAction implements SelectionCountListener {
    DirActionComponent m_comp;
    public void noItemsSelected(SelectionCountEvent sce) {
        setEnabled(false);
    }
    public void multiItemsSelected(SelectionCountEvent sce) {
        setEnabled(false);
    }
    public void oneItemSelected(SelectionCountEvent sce) {
        setEnabled(true);
    }
    public void actionPerformed(ActionEvent ae) {
        m_comp.showSecurityControls();
    }
    public SecurityControlsShowAction(DirActionComponent comp, String label, Icon icon) {
        super(label, icon);
        m_comp = comp;
    }
    public SecurityControlsShowAction(DirActionComponent comp, String label) {
        this(comp, label, null);
    }
    public SecurityControlsShowAction(DirActionComponent comp) {
        this(comp, "", null);
    }
}
