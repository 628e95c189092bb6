/*
 * Wraps a TreeModel and exposes only the children that pass an ITreeFilter, numbering visible
 * children by counting passing siblings in the wrapped model. The root is never filtered. It
 * listens to the wrapped model and re-fires each event with this model as source and the child
 * indices converted to filtered positions, dropping events in which no child passes. Nothing is
 * cached, so each child query rescans the wrapped parent's children.
 */
package com.evneren.swing.tree.filter;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A Filtered TreeModel... with filter plugins.
 */

public class DefaultFilteredTreeModel
   implements TreeModel, TreeModelListener
{
   //###############################################

   // model to wrap
   TreeModel m_model;
   // filter to apply to underlying model
   ITreeFilter m_filter;
   // set while a removal event is converted, whose indices refer to the state before removal
   boolean m_removing;

   // collection of TreeModelListeners
   ArrayList m_listeners = new ArrayList();

   //###############################################

   protected void fireTreeStructureChanged(TreeModelEvent e)
   {
      // Listeners get the already converted event, in registration order.
      for (Iterator i = m_listeners.iterator(); i.hasNext();)
         ((TreeModelListener)i.next()).treeStructureChanged(e);
   }

   //===============================================

   protected void fireTreeNodesRemoved(TreeModelEvent e)
   {
      for (Iterator i = m_listeners.iterator(); i.hasNext();)
         ((TreeModelListener)i.next()).treeNodesRemoved(e);
   }

   //===============================================

   protected void fireTreeNodesInserted(TreeModelEvent e)
   {
      for (Iterator i = m_listeners.iterator(); i.hasNext();)
         ((TreeModelListener)i.next()).treeNodesInserted(e);
   }

   //===============================================

   protected void fireTreeNodesChanged(TreeModelEvent e)
   {
      for (Iterator i = m_listeners.iterator(); i.hasNext();)
         ((TreeModelListener)i.next()).treeNodesChanged(e);
   }

   //###############################################

   public void treeStructureChanged(TreeModelEvent e)
   {
      // Events without child indices, as structure changes usually are, come back as a path-only
      // event from convertToFilteredEvent.
      TreeModelEvent evt = convertToFilteredEvent(e);

      if (evt == null)
         return;

      fireTreeStructureChanged(evt);
   }

   //===============================================

   public void treeNodesRemoved(TreeModelEvent e)
   {
      TreeModelEvent evt;

      // Reset in finally so a failing conversion cannot leave later insert or change events
      // counted as removals.
      m_removing = true;
      try
      {
         evt = convertToFilteredEvent(e);
      }
      finally
      {
         m_removing = false;
      }

      if (evt == null)
         return;

      fireTreeNodesRemoved(evt);
   }

   //===============================================

   public void treeNodesInserted(TreeModelEvent e)
   {
      TreeModelEvent evt = convertToFilteredEvent(e);

      if (evt == null)
         return;

      fireTreeNodesInserted(evt);
   }

   //===============================================

   public void treeNodesChanged(TreeModelEvent e)
   {
      TreeModelEvent evt = convertToFilteredEvent(e);

      if (evt == null)
         return;

      fireTreeNodesChanged(evt);
   }

   //###############################################

   public TreeModelEvent convertToFilteredEvent(TreeModelEvent evt)
   {
      // For each reported child that passes the filter, its filtered index is the number of
      // passing siblings before it in the wrapped model.
      int[]    indices = evt.getChildIndices();
      Object[] objects = evt.getChildren();

      if (indices == null)
         return new TreeModelEvent(this, evt.getTreePath());

      int num = indices.length, j = 0;

      // The parent whose children the event reports is the last component of its path.
      Object o = evt.getTreePath().getLastPathComponent();

      ArrayList filteredObjects = new ArrayList();

      // Sized for the case where every child passes; trimmed further down.
      int[] filteredIndices = new int[num];

      for (int i = 0; i < num; i++)
      {
         Object m = objects[i];

         if (passesFilter(m))
         {
            // Starts at -1 and is incremented once per passing predecessor and once more below, so
            // it ends equal to the count of passing predecessors.
            int index = -1;
            // After a removal the model is already shorter, so the scan is bounded by the current
            // child count.
            int max = m_model.getChildCount(o);
            int end = indices[i];

            // For a removal the indices refer to the state before it, so earlier removed children
            // are counted here and the scan end moves back past them.
            if (m_removing)
               for (int r = 0; r < i; r++)
                  if (indices[r] < indices[i])
                  {
                     // Example: children A, B, C all pass and A(0) and C(2) are removed; for C,
                     // end drops to 1 and A adds 1, then B adds 1, giving filtered index 2.
                     end--;
                     if (passesFilter(objects[r]))
                        index++;
                  }

            // Example insert: wrapped children A(pass), B(fail), C(pass) and C inserted at 2; the
            // scan counts A only, so C gets filtered index 1.
            for (int k = 0; k < end && k < max; k++)
            {
               Object x = m_model.getChild(o, k);

               if (passesFilter(x))
                  index++;
            }

            filteredObjects.add(m);
            index++;
            filteredIndices[j++] = index;
         }
      }

      // Check to see whether anything of actual
      // consequence occurred here...
      int n = filteredObjects.size();

      // No reported child passes, so the event is swallowed and listeners hear nothing.
      if (n == 0)
         return null;

      // Trims the index array to the passing children so it matches filteredObjects in length.
      if (n < num)
      {
         int[] temp = new int[n];
         System.arraycopy(filteredIndices, 0, temp, 0, n);
         filteredIndices = temp;
      }
      else if (n != num)
      {
         // shouldn't happen.
         filteredIndices = null;
      }

      return new TreeModelEvent(this, evt.getTreePath(),
                                filteredIndices, filteredObjects.toArray());
   }

   //===============================================

   public void valueForPathChanged(TreePath path, Object newValue)
   {
   }

   //===============================================

   public void setFilter(ITreeFilter filter)
   {
      // Replacing the filter fires no event to listeners.
      m_filter = filter;
   }

   //===============================================

   public void removeTreeModelListener(TreeModelListener l)
   {
      m_listeners.remove(l);
   }

   //===============================================

   public boolean passesFilter(Object o)
   {
      // With no filter every node passes and the model mirrors the wrapped one.
      if (m_filter == null)
         return true;

      if (m_filter != null && m_filter.passesFilter(o))
         return true;

      return false;
   }

   //===============================================

   public boolean isLeaf(Object o)
   {
      // Delegated unchanged, so a folder whose children all fail still reports non-leaf with a
      // child count of 0.
      return m_model.isLeaf(o);
   }

   //===============================================

   public Object getRoot()
   {
      return m_model.getRoot();
   }

   //===============================================

   public int getIndexOfChild(Object parent, Object child)
   {
      // Returns -1 when the wrapped model does not know the child.
      int ico_ind = m_model.getIndexOfChild(parent, child);

      if (ico_ind == -1)
         return -1;

      int index = -1;

      // Inclusive bound counts the child itself; for A(pass), B(fail), C(pass), C at wrapped index
      // 2 gives 1.
      for (int i = 0; i <= ico_ind; i++)
      {
         Object m = m_model.getChild(parent, i);

         if (passesFilter(m))
            index++;
      }

      return index;
   }

   //===============================================

   public int getChildCount(Object parent)
   {
      int count = 0;

      for (int i = 0, n = m_model.getChildCount(parent); i < n; i++)
      {
         Object m = m_model.getChild(parent, i);

         if (passesFilter(m))
            count++;
      }

      return count;
   }

   //===============================================

   public Object getChild(Object parent, int index)
   {
      // Walks passing children until the index-th one; an index beyond the visible count returns
      // null.
      int count = -1;

      for (int i = 0, n = m_model.getChildCount(parent); i < n; i++)
      {
         Object m = m_model.getChild(parent, i);

         if (passesFilter(m))
            if (++count == index)
               return m;
      }

      return null;
   }

   //===============================================

   public void addTreeModelListener(TreeModelListener l)
   {
      // Backed by an ArrayList, so adding one listener twice delivers each event to it twice.
      m_listeners.add(l);
   }

   //###############################################

   public DefaultFilteredTreeModel(TreeModel model, ITreeFilter filter)
   {
      m_model = model;
      // Registers for the wrapped model's events; model must be non-null.
      m_model.addTreeModelListener(this);
      m_filter = filter;
   }

   //===============================================

   public DefaultFilteredTreeModel(TreeModel model)
   {
      this(model, null);
   }

}
