/*
 * A Swing action that calls delete on its SecurityControlActionComponent and uses selection counts
 * to decide whether it may run. As a SelectionCountListener it disables itself when nothing is
 * selected and enables itself for one or several selected items. It also stays usable when a
 * selection holds more than one item, unlike the show and share actions. Its shorter constructors
 * use a null icon and an empty label.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SecurityControlDeleteAction extends AbstractAction implements SelectionCountListener {
    SecurityControlActionComponent m_comp;
    public void noItemsSelected(SelectionCountEvent sce) {
        setEnabled(false);
    }
    public void multiItemsSelected(SelectionCountEvent sce) {
        setEnabled(true);
    }
    public void oneItemSelected(SelectionCountEvent sce) {
        setEnabled(true);
    }
    public void actionPerformed(ActionEvent ae) {
        m_comp.delete();
    }
    public SecurityControlDeleteAction(SecurityControlActionComponent comp, String label, Icon icon) {
        super(label, icon);
        m_comp = comp;
    }
    public SecurityControlDeleteAction(SecurityControlActionComponent comp, String label) {
        this(comp, label, null);
    }
    public SecurityControlDeleteAction(SecurityControlActionComponent comp) {
        this(comp, "", null);
    }
}
