package com.evneren.swing.tree.filter;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Wraps a model and hides children that fail the filter. Child indices are positions among passing
 * siblings only. Underlying events are re-fired in those filtered positions. Root and leaf status
 * pass through unfiltered.
 */
public class DefaultFilteredTreeModel implements TreeModel, TreeModelListener
{
    ITreeFilter m_filter;
    TreeModel m_model;
    /** Set while a removal event is converted, whose indices refer to the state before removal. */
    boolean m_removing;
    /**
     * The fire methods iterate this list directly, so listeners must not add or remove listeners
     * while being notified.
     */
    ArrayList m_listeners = new ArrayList();
    
    protected void fireTreeStructureChanged(TreeModelEvent e)
    {
        for (Iterator it = m_listeners.iterator(); it.hasNext();)
        {
            TreeModelListener l = (TreeModelListener)it.next();
            l.treeStructureChanged(e);
        }
    }

    protected void fireTreeNodesRemoved(TreeModelEvent e)
    {
        for (Iterator it = m_listeners.iterator(); it.hasNext();)
        {
            TreeModelListener l = (TreeModelListener)it.next();
            l.treeNodesRemoved(e);
        }
    }

    protected void fireTreeNodesInserted(TreeModelEvent e)
    {
        for (Iterator it = m_listeners.iterator(); it.hasNext();)
        {
            TreeModelListener l = (TreeModelListener)it.next();
            l.treeNodesInserted(e);
        }
    }
    
    protected void fireTreeNodesChanged(TreeModelEvent e)
    {
        for (Iterator it = m_listeners.iterator(); it.hasNext();)
        {
            TreeModelListener l = (TreeModelListener)it.next();
            l.treeNodesChanged(e);
        }
    }
    
    // Implementation of TreeModelListener
    /**
     * Listen for when the underlying tree model fires events.
     * Fire event to respective listeners of filtered tree.
     */
    public void treeStructureChanged(TreeModelEvent e)
    {
        TreeModelEvent ne = convertToFilteredEvent(e);
        // Events whose children all fail the filter are dropped.
        if (ne == null)
        {
            return;
        }
        fireTreeStructureChanged(ne);
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
        TreeModelEvent ne;
        m_removing = true;
        try
        {
            ne = convertToFilteredEvent(e);
        }
        finally
        {
            m_removing = false;
        }
        if (ne == null)
        {
            return;
        }
        fireTreeNodesRemoved(ne);
    }

    public void treeNodesInserted(TreeModelEvent e)
    {
        TreeModelEvent ne = convertToFilteredEvent(e);
        if (ne == null)
        {
            return;
        }
        fireTreeNodesInserted(ne);
    }
    
    public void treeNodesChanged(TreeModelEvent e)
    {
        TreeModelEvent ne = convertToFilteredEvent(e);
        if (ne == null)
        {
            return;
        }
        fireTreeNodesChanged(ne);
    }

    /**
     * The DefaultTreeModel sends changes relative to its own coordinates.
     * The filtered Model changes coordinates relative to unfiltered coordinates.
     * Thus when a change event occurs the indices need to be changed to fire 
     * a change relative to filtered coordinates.
     * 
     * @param e
     * @return TreeModelEvent with correct object indices.
     */
    public TreeModelEvent convertToFilteredEvent(TreeModelEvent e)
    {
        // Note: we want the indices of the children relative to the filtered list.
        // Only children that pass the filter are reported; each one is given
        // the number of siblings before its unfiltered index that pass the
        // filter as its filtered index. If no child passes, there is no event.
        
        int[] childIndices = e.getChildIndices();
        if (childIndices == null)
        {
            return new TreeModelEvent(this, e.getTreePath());
        }
        // Example: underlying children are [A, b, C, D] and b fails. An event for C at index 2
        // counts only A before it, giving lc 0 and then 1. C is reported at filtered index 1,
        // matching [A, C, D].
        Object[] children = e.getChildren();
        int chi = childIndices.length;
        Object parent = e.getTreePath().getLastPathComponent();
        
        ArrayList nChildren = new ArrayList();
        int k = 0;
        int[] nChildIndices = new int[chi];
        for (int i = 0; i < chi; i++)
        {     
            Object o = children[i];;
            if (passesFilter(o))
            {
                int lc = -1; 
                // Counts against the model's current state after the change. For a removal the
                // indices refer to the state before it, so earlier removed children are counted
                // here and the scan end moves back past them. The j < cc bound
                // keeps the scan inside the current child count.
                int cc = m_model.getChildCount(parent);
                int end = childIndices[i];
                if (m_removing)
                {
                    for (int m = 0; m < i; m++)
                    {
                        if (childIndices[m] < childIndices[i])
                        {
                            end--;
                            if (passesFilter(children[m]))
                            {
                                lc++;
                            }
                        }
                    }
                }
                for(int j = 0; j < end && j < cc; j++)
                {
                    Object c = m_model.getChild(parent, j);
                    if (passesFilter(c))
                    {
                        lc++;  // filtered size
                    }                     
                }
                nChildren.add(o);
                lc++;  // insert index;
                nChildIndices[k++] = lc;                
            }
        }
        int reported = nChildren.size();
        
        if (reported == 0)
        {
            return null; // no reported values
        }
        
        int[] nci;
        // Trimmed so the index array has the same length as the reported children.
        if (reported < chi)
        {
            nci = new int[reported];
            System.arraycopy(nChildIndices, 0, nci, 0, reported);
        }
        else if (reported == chi)
        {
            nci = nChildIndices;
        }
        else
        {
            nci = null;            
        }
        
        // This model becomes the event source. The tree path is passed on unchanged.
        return new TreeModelEvent(this, e.getTreePath(), nci, nChildren.toArray()); 
    }

    //Implementation of TreeModel
    public void addTreeModelListener(TreeModelListener l)
    {
        m_listeners.add(l);
    }

    /**
     * Linear scan for the index-th passing child. Returns null when index is negative or too
     * large.
     */
    public Object getChild(Object parent, int index)
    {
        Object ret = null;
        int count = -1;
        int childCount = m_model.getChildCount(parent);
        for (int i = 0; i < childCount; i++)
        {
            Object o = m_model.getChild(parent, i);
            if (passesFilter(o))
            {
                count++;
                if (count == index)
                {
                    return o;
                }
            }
        }
        return ret;    
    }

    /**
     * Runs the filter over every underlying child on each call.
     */
    public int getChildCount(Object parent)
    {
        int ret = 0;
        int childCount = m_model.getChildCount(parent);
        for (int i = 0; i < childCount; i++)
        {
            Object o = m_model.getChild(parent, i);
            if (passesFilter(o))
            {
                ret++;
            }
        }
        return ret;
    }

    /**
     * find the index of child in the underlying model and count the children up to it
     * that pass the filter.
     */
    public int getIndexOfChild(Object parent, Object child)
    {
        // Returns -1 when the child is not in the underlying model. A child that fails the filter
        // gets the index of the nearest passing sibling before it, or -1 if there is none.
        int ret = -1;

        int index = m_model.getIndexOfChild(parent, child);

        if (index != -1)
        {
            int c = -1;
            for (int i = 0; i <= index; i++)
            {
                Object o = m_model.getChild(parent, i);
                if (passesFilter(o))
                {
                    c++;           
                }
            }
            ret = c;
        }
        return ret;
    }

    public Object getRoot()
    {
        return m_model.getRoot();
    }

    public boolean isLeaf(Object node)
    {
        // Uses the underlying model, so a folder whose children are all filtered out is still not
        // a leaf.
        return m_model.isLeaf(node);
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
        m_listeners.remove(l);
    }

    /**
     * Edits are not passed to the underlying model.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        // do nothing
    }

    // Implementation of DefaultFilteredTreeModel

    public DefaultFilteredTreeModel(TreeModel model)
    {
        this (model, null);
    }
    
    public DefaultFilteredTreeModel(TreeModel model, ITreeFilter filter)
    {
        m_model = model;
        // The wrapped model keeps a reference to this wrapper. Nothing here removes that listener.
        m_model.addTreeModelListener(this);
        m_filter = filter; 
    }
    
    // properties
	public void setFilter(ITreeFilter filter)
	{
		m_filter = filter;
		// Any node's children may now differ, so views are told the whole tree changed.
		Object root = getRoot();
		fireTreeStructureChanged(new TreeModelEvent(this, root == null ? null : new Object[] { root }));
	}
    
    // helper methods
    public boolean passesFilter(Object o)
    {
        // A null filter lets every node pass.
        return m_filter == null || (m_filter != null && m_filter.passesFilter(o));
    }
}
