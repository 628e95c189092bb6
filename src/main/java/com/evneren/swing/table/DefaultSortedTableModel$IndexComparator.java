/*
 * Orders two boxed row indices by delegating to the owning model's compareRows, so that index
 * arrays can be sorted by row content.
 */
package com.evneren.swing.table;

import java.util.Comparator;

class DefaultSortedTableModel$IndexComparator extends Object implements Comparator
{
   final DefaultSortedTableModel owner;

   public int compare(Object a, Object b) {
      // Both arguments must be Integer, or the cast throws ClassCastException.
      return owner.compareRows(((Integer)a).intValue(), ((Integer)b).intValue());
   }

   DefaultSortedTableModel$IndexComparator( DefaultSortedTableModel model) {
      owner = model;
   }
}
