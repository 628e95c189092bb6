/*
 * Adapts the generic directory edit actions to a pair of trees. The srcRight flag picks which tree
 * supplies the selected items and which one, always the opposite tree, supplies the destination.
 * Tree selections are reduced to the context nodes held in SDSContextNodeWrapper nodes. delete
 * runs with the right tree as source and then clears the flag.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapper;
import com.evneren.eportal.client.admin.dirmgr.actions.DirActionComponent;
import com.evneren.eportal.client.admin.dirmgr.actions.EditBuffer;
import com.evneren.eportal.directory.client.ISDSContextNode;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class HomeDirectoryActionComponent extends DirActionComponent {
    protected JTree rightTree, leftTree;
    // true while the right tree is the source of the operation
    protected boolean srcRight;
    protected void displayPath(TreePath path) {
        JTree dirtree= srcRight ? rightTree:leftTree;
        if (dirtree==null) return;
        dirtree.scrollPathToVisible(path);
    }
    protected ISDSContextNode getDestination() {
        // The destination comes from the tree opposite the source and only from its first selected
        // path; no selection or a non-wrapper node gives null.
        JTree dirtree= srcRight ? leftTree:rightTree;
        if (dirtree==null) return null;
        TreePath path= dirtree.getSelectionPath();
        if (path==null) return null;
        Object obj= path.getLastPathComponent();
        if (obj instanceof SDSContextNodeWrapper) {
            return ((SDSContextNodeWrapper)obj).getContextNode();
        } else {
            return null;
        }
    }
    protected Collection getSelectedItems() {
        JTree dirtree= srcRight ? rightTree:leftTree;
        if (dirtree==null) return null;
        TreePath[] paths=dirtree.getSelectionPaths();
        if (paths==null) return null;
        ArrayList elements= new ArrayList(paths.length);
        for(int i=0; i<paths.length; i++) {
            Object obj= paths[i].getLastPathComponent();
            // Non-wrapper nodes are skipped, so the list can be shorter than the selection or even
            // empty.
            if (obj instanceof SDSContextNodeWrapper)
                elements.add(((SDSContextNodeWrapper)obj).getContextNode());
        }
        return elements;
    }
    protected void repaintCut() {
        if(leftTree != null) {
            leftTree.revalidate();
          leftTree.repaint();
        }
      if (rightTree == null) return;
        rightTree.revalidate();
        rightTree.repaint();  
    }
    public void delete() {
        // Deletion always takes its items from the right tree; resetting the flag afterwards
        // leaves the left tree as the source for later calls.
        srcRight= true;
        super.delete();

        srcRight= false;

    } 
    public void setRightTree(JTree tree) {
        rightTree= tree;
    }
    public void setLeftTree(JTree tree) {
        leftTree= tree;
    }
    public HomeDirectoryActionComponent(HomeDirectoryPanel panel) {
        super(null,new EditBuffer(), panel.m_adminMgr);
    }
}
