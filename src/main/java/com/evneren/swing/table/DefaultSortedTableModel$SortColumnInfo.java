/*
 * Records one sort key, a model column index together with its direction. The direction can change
 * in place, while the column stays fixed.
 */
package com.evneren.swing.table;

class DefaultSortedTableModel$SortColumnInfo extends Object
{
   private int m_column;
   private boolean m_ascending;

   public DefaultSortedTableModel$SortColumnInfo(int column, boolean ascending) {
      this.m_column = column;
      this.m_ascending = ascending;
   }

   public int getColumn() {
      return this.m_column;
   }

   public boolean isAscending() {
      return this.m_ascending;
   }

   public void setAscending(boolean ascending) {
      this.m_ascending = ascending;
   }

   /**
    * Equality looks only at the column, so an ascending and a descending entry for column 3 are
    * equal. This lets a lookup find a key whatever its direction.
    */
   public boolean equals(Object o) {
      if (o == null) {
         return false;
      } else if (o == this) {
         return true;
      } else {
         return o instanceof DefaultSortedTableModel$SortColumnInfo ? this.getColumn() == ((DefaultSortedTableModel$SortColumnInfo)o).getColumn() : false;
      }
   }
}
