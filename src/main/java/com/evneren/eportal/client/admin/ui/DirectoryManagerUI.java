/*
 * Shows the admin manager's content tree as a directory explorer: a folder tree next to a
 * two-column table whose model is rooted at the tree's root node. exit does nothing and isExitOkay
 * always returns true, so this panel never blocks the admin panel from closing.
 */
package com.evneren.eportal.client.admin.ui;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.ApplicationInterface;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.dirmgr.DirectoryExplorer;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeTable;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeTableModel;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapper;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Manages the directory elements of the client/server
 */
public class DirectoryManagerUI extends JPanel implements ApplicationInterface {
    public static final String DISPLAY_NAME = "Manage Content"; //$NON-NLS-1$

    public void exit() {
    }


    public boolean isExitOkay() {
        return true;
    }


    public Icon getDisplayIcon() {
        return IconCache.getIcon("folder.gif"); //$NON-NLS-1$
    }


    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     *  Constructor for the DirectoryManagerUI object
     *
     *@param adminManager The Admin Manager with content service
     */
    public DirectoryManagerUI(IAdminManager adminManager) {
        super();

        setLayout(new BorderLayout());
        UIProperties.setUIDefaults();

        TreeModel contentTreeModel = adminManager.getContentModel();
        JTree tree = new JTree(contentTreeModel);
        // use the angled lines in the tree
        tree.putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ //$NON-NLS-2$
        // These are the two column names handed to the table model.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add("Name"); //$NON-NLS-1$
        arrayList.add("Type"); //$NON-NLS-1$
        // The tree's root is cast to SDSContextNodeWrapper, so a content model with any other root
        // type throws ClassCastException here.
        SDSContextNodeTableModel tableModel = new SDSContextNodeTableModel
                ((SDSContextNodeWrapper) contentTreeModel.getRoot(), arrayList);

        SDSContextNodeTable sdsTable = new SDSContextNodeTable(tableModel);

        // The explorer gets the tree, the inner table of sdsTable and the same table model, plus
        // the manager, with fixed titles for the folder pane and the contents pane.
        DirectoryExplorer directoryExplorer =
                new DirectoryExplorer(tree, sdsTable.getTable(), "All Folders", "Contents of 'root'", tableModel, adminManager);

        add(directoryExplorer, BorderLayout.CENTER);

        // This pins the preferred size to the size computed from the children added so far, so
        // later content changes do not alter it.
        setPreferredSize(getPreferredSize());
    }
}
