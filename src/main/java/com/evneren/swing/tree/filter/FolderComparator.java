/*
 * Compares only the second argument and ignores the first. It returns 0 for a non-leaf TreeNode
 * and -1 for null, a leaf or any other object, so a TreeFilter expecting 0 passes only non-leaf
 * nodes.
 */
package com.evneren.swing.tree.filter;

import javax.swing.tree.TreeNode;

public class FolderComparator extends TreeComparator 
{
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof FolderComparator;
    }

    public FolderComparator()
    {
        // No context is required.
        super(false);
    }
    public int compare(Object arg0, Object arg1)
    {
        if (arg1 == null)
        {
            return -1;
        }
        else if (arg1 instanceof TreeNode)
        {
            TreeNode node = (TreeNode)arg1; 
            if (node.isLeaf())
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
        else
        {
            return -1;
        }
    }

}
