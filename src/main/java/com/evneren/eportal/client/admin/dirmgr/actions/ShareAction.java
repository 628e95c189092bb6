/*
 * A Swing action, tagged with ShareActionType, that calls share on its DirActionComponent. Its
 * selection callbacks enable it only when a single item is selected and disable it for none or
 * several. Its shorter constructors default the icon to null and the label to an empty string.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ShareAction extends AbstractAction implements SelectionCountListener, ShareActionType {
    DirActionComponent m_comp;
    public void oneItemSelected(SelectionCountEvent sce) {
        setEnabled(true);
    }
    public void multiItemsSelected(SelectionCountEvent sce) {
        setEnabled(false);
    }
    public void noItemsSelected(SelectionCountEvent sce) {
        setEnabled(false);
    }
    public void actionPerformed(ActionEvent ae) {
        m_comp.share();
    }
    public ShareAction(DirActionComponent comp, String label, Icon icon) {
        super(label, icon);
        m_comp = comp;
    }
    public ShareAction(DirActionComponent comp, String label) {
        this(comp, label, null);
    }
    public ShareAction(DirActionComponent comp) {
        this(comp, "", null);
    }
}
