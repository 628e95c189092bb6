/*
 * A Swing action that passes every path currently selected in the given tree to the owning panel's
 * m_owned, through its addEntries method.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * Assigns the users and domains selected in the tree
 */
class AssignAction extends AbstractAction {
    private JTree m_assignTree;
    final PeoplePanel owner;
    public void actionPerformed(ActionEvent e) {
        // getSelectionPaths returns null when nothing is selected, and that null goes to
        // addEntries unchanged.
        owner.m_owned.addEntries(m_assignTree.getSelectionPaths());
    }
    public AssignAction(PeoplePanel panel,javax.swing.JTree assignTree) {
        super("Assign User/Domain",IconCache.getIcon("domain-assign.gif"));

        owner= panel;
        if (assignTree==null) 
            throw new IllegalArgumentException("JTree may not be null");
       
        m_assignTree= assignTree;
    }
}
