package com.evneren.swing.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A DefaultTreeModel over DefaultSortedTreeNodes: a node inserted goes to its sorted place and the
 * event names that place, and a changed node whose order changed is moved to its new place.
 */
public class DefaultSortedTreeModel extends DefaultTreeModel
{
    public DefaultSortedTreeModel(TreeNode root, boolean asksAllowsChildren)
    {
        super(root, asksAllowsChildren);
    }

    public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index)
    {
        parent.insert(newChild, index);
        nodesWereInserted(parent, new int[] { parent.getIndex(newChild) });
    }

    public void nodeChanged(TreeNode node)
    {
        TreeNode parent = node != null ? node.getParent() : null;
        if (parent instanceof DefaultSortedTreeNode && node instanceof MutableTreeNode)
        {
            DefaultSortedTreeNode sortedParent = (DefaultSortedTreeNode)parent;
            MutableTreeNode child = (MutableTreeNode)node;
            int oldIndex = sortedParent.getIndex(child);
            sortedParent.remove(oldIndex);
            int newIndex = sortedParent.getSortedIndex(child);
            sortedParent.insert(child, newIndex);
            newIndex = sortedParent.getIndex(child);
            if (newIndex != oldIndex)
            {
                nodesWereRemoved(sortedParent, new int[] { oldIndex }, new Object[] { child });
                nodesWereInserted(sortedParent, new int[] { newIndex });
                return;
            }
        }
        super.nodeChanged(node);
    }
}
