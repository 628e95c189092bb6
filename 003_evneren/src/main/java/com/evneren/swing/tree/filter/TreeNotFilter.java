/*
 * Lets a NotFilter built around an ITreeFilter be used as an ITreeFilter itself, reporting the
 * same context requirement as the filter it wraps.
 */
package com.evneren.swing.tree.filter;

import com.evneren.filter.NotFilter;

/**
 * Simply returns true if the ITreeFilter it wraps returns false.
 */

public class TreeNotFilter
   extends NotFilter
   implements ITreeFilter
{
   //###############################################

   boolean m_requiresContext;

   //###############################################

   public boolean equals(Object o)
   {
      if (!(o instanceof TreeNotFilter) || o == null)
         return false;

      TreeNotFilter filter = (TreeNotFilter)o;

      // The wrapped filters are compared by identity.
      return
         (m_requiresContext == filter.requiresContext() &&
          getFilter() == filter.getFilter());
   }

   //===============================================

   public boolean requiresContext()
   {
      return m_requiresContext;
   }

   //###############################################

   public TreeNotFilter(ITreeFilter filter)
   {
      super(filter);
      // The flag is taken once from the wrapped filter, which must be non-null.
      m_requiresContext = filter.requiresContext();
   }

}
