package com.evneren.swing.tree;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A tree node that keeps its children ordered by a comparator of their user objects. Children
 * inserted or added go to their sorted place whatever index is asked for; among equal children
 * (and with no comparator) a new child goes last.
 */
public class DefaultSortedTreeNode extends DefaultMutableTreeNode
{
    private Comparator m_childComparator;

    public DefaultSortedTreeNode(Object userObject)
    {
        super(userObject);
    }

    public DefaultSortedTreeNode(Object userObject, Comparator childComparator)
    {
        super(userObject);
        m_childComparator = childComparator;
    }

    public void setChildComparator(Comparator childComparator)
    {
        m_childComparator = childComparator;
    }

    private static Object userObjectOf(TreeNode node)
    {
        return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : node;
    }

    /**
     * The index at which child belongs among the current children: after every child that does
     * not sort behind it.
     */
    public int getSortedIndex(MutableTreeNode child)
    {
        int count = getChildCount();
        if (m_childComparator == null)
        {
            return count;
        }
        Object o = userObjectOf(child);
        int index = count;
        while (index > 0 && m_childComparator.compare(userObjectOf(getChildAt(index - 1)), o) > 0)
        {
            index--;
        }
        return index;
    }

    /**
     * Inserts the child at its sorted place; the index asked for is not used.
     */
    public void insert(MutableTreeNode newChild, int childIndex)
    {
        // A child moving within this node is taken out first, so it is not counted against itself.
        if (newChild != null && newChild.getParent() == this)
        {
            remove(newChild);
        }
        super.insert(newChild, getSortedIndex(newChild));
    }

    /**
     * Sorts this node's children again, keeping equal children in their order.
     */
    public void sortChildren()
    {
        int count = getChildCount();
        MutableTreeNode[] kids = new MutableTreeNode[count];
        for (int i = 0; i < count; i++)
        {
            kids[i] = (MutableTreeNode)getChildAt(i);
        }
        removeAllChildren();
        for (int i = 0; i < count; i++)
        {
            insert(kids[i], i);
        }
    }

    /**
     * Sorts the children of this node and of every node below it.
     */
    public void sortChildrenDeep()
    {
        sortChildren();
        for (Enumeration e = children(); e.hasMoreElements(); )
        {
            Object child = e.nextElement();
            if (child instanceof DefaultSortedTreeNode)
            {
                ((DefaultSortedTreeNode)child).sortChildrenDeep();
            }
        }
    }
}
