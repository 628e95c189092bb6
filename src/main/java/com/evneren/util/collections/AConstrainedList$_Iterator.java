/*
 * Walks an AConstrainedList by logical index, calling its get and size on each step, forward from
 * 0 upward or backward from size()-1 down to 0. Nothing is copied, so each next reads whatever the
 * list holds at that index at that moment. Removal through the iterator is refused, and the outer
 * argument is not kept.
 */
package com.evneren.util.collections;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class AConstrainedList$_Iterator implements Iterator
    {

      private boolean m_forward = true;
      private int m_index = 0;
      private AConstrainedList m_list;

      /**
       * <p>{@inheritDoc}</p>
       */
      public void remove() {
        throw new UnsupportedOperationException();
      }

        /**
         * <p>{@inheritDoc}</p>
         */
        public Object next() {

            try
            {

            Object retval = null;
            // AConstrainedList.get returns null for an out-of-range index instead of throwing, so
            // without this check the iterator would keep handing out nulls.
            if(!hasNext()) throw new NoSuchElementException();

            retval = m_list.get(m_index);

            if(m_forward) m_index++; else m_index--;

            return retval;

            }
            catch (csg3CatchImpl e)
            {
                throw e;
            }

        }

      /**
       * <p>{@inheritDoc}</p>
       */
      public boolean hasNext() {

          try
          {

              boolean hasNext = false;

              // Backward over a list of size 3 yields indices 2, 1, 0, then stops at -1.
              if(m_forward) hasNext = m_index < m_list.size();
              else hasNext = m_index >= 0;

              return hasNext;

          }
          catch (csg3CatchImpl e)
          {
              throw e;
          }

      }

      /**
       * <p>Constructor for the iterator.</p>
       *
       * @param outer the owning {@link com.evneren.util.collections.AConstrainedList}.
       * @param list a {@link com.evneren.util.collections.AConstrainedList} object.
       * @param forward a boolean.
       */
      public AConstrainedList$_Iterator(AConstrainedList outer, AConstrainedList list, boolean forward) {
        m_forward = forward;
        m_list = list;
        // For an empty list, the backward start index is -1, so hasNext is false at once.
        if(m_forward) m_index = 0;
        else m_index = m_list.size() - 1;
      }
    }
