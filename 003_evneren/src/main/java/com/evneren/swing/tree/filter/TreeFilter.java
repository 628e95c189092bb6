/*
 * A node passes when the comparator's compare of the stored filter value against the node returns
 * the configured value. With FolderComparator and a desired value of 0, only non-leaf TreeNodes
 * pass.
 */
package com.evneren.swing.tree.filter;

/**
 * Basic Tree Filter Object with a Comparator.
 */

public class TreeFilter
   implements ITreeFilter
{
   //###############################################

   // 'object' to compare node to
   private Object m_filterValue;

   // comparison type
   private TreeComparator m_comparator;

   // compared to this to filter...
   private int m_desiredComparatorReturnValue;

   /**
    * Copied from the comparator in the constructor.
    */
   private boolean m_reqiresContext;

   //###############################################

   public boolean equals(Object o)
   {
      if (!(o instanceof TreeFilter) || o == null)
         return false;

      TreeFilter filter = (TreeFilter)o;

      // Filter value and comparator are compared by identity, not equals; the context flag is not
      // compared.
      return
         (m_filterValue == filter.m_filterValue &&
          m_comparator == filter.m_comparator &&
          m_desiredComparatorReturnValue == filter.m_desiredComparatorReturnValue);
   }

   //===============================================

   public boolean requiresContext()
   {
      return m_reqiresContext;
   }

   //===============================================

   public boolean passesFilter(Object e)
   {
      // The filter value is the first argument and the node the second; FolderComparator ignores
      // the first.
      return (m_desiredComparatorReturnValue ==
              m_comparator.compare(m_filterValue, e));
   }

   //###############################################

   public TreeFilter(Object filterValue,
                     TreeComparator comparator,
                     int desiredComparatorReturnValue)
   {
      m_filterValue                = filterValue;
      m_comparator                 = comparator;
      m_desiredComparatorReturnValue = desiredComparatorReturnValue;
      // The comparator must be non-null, since it is queried here.
      m_reqiresContext = comparator.requiresContext();
   }

}
