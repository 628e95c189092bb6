/*
 * Listens to the underlying table model and keeps the sorted view in step with it. After every
 * change it calls the owner's rebuild and re-fires the change in sorted coordinates. Inserts and
 * deletes go out as one event per row, because the affected rows can be scattered through the
 * sorted order. Any other change is converted and re-fired as a single event.
 */
package com.evneren.swing.table;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class DefaultSortedTableModel$TableModelHandler extends Object implements TableModelListener
{
   final DefaultSortedTableModel owner;

   private void handleInsert(TableModelEvent event) {
      int firstRow = event.getFirstRow();
      int lastRow = event.getLastRow();

      // A negative bound is clamped to the table edges, and reversed bounds are swapped, so 5..3
      // becomes 3..5.
      if (firstRow < 0) {
         firstRow = 0;
      }

      if (lastRow < 0) {
         lastRow = owner.getRowCount() - 1;
      }

      if (lastRow < firstRow) {
         int temp = firstRow;
         firstRow = lastRow;
         lastRow = temp;
      }

      // The indices are rebuilt before the lookups so that getSortRow sees the new rows.
      owner.rebuild();

      for (int row = firstRow; row <= lastRow; ++row) {
         int sortRow = owner.getSortRow(row);
         // Each row is announced at its own sorted position, because neighbouring source rows may
         // end up far apart.
         owner.fireTableRowsInserted(sortRow, sortRow);
      }
   }

   private void handleDelete(TableModelEvent event) {
      int firstRow = event.getFirstRow();
      int lastRow = event.getLastRow();
      // A first row of at most 0 with a negative last row is treated as the whole table, and the
      // converted event is re-fired after a full rebuild.
      firstRow = firstRow <= 0 && lastRow < 0 ? -1 : firstRow;
      Integer[] sortRows = null;

      if (firstRow == -1) {
         owner.rebuild();
         owner.fireTableChanged(owner.convertEvent(event));
      } else {
         firstRow = firstRow < 0 ? 0 : firstRow;

         // Reversed bounds are swapped, so 7..4 becomes 4..7 and count is 4.
         if (lastRow < firstRow) {
            lastRow = firstRow;
            firstRow = event.getLastRow();
         }

         int count = lastRow - firstRow + 1;
         sortRows = new Integer[count];

         // remember the view positions before the indices are rebuilt
         for (int row = firstRow; row <= lastRow; ++row) {
            sortRows[row - firstRow] = new  Integer(owner.getSortRow(row));
         }

         owner.rebuild();

         // announce from the highest view position down so earlier positions stay valid
         Arrays.sort(sortRows, Collections.reverseOrder());

         // With sorted positions {9, 2, 5}, deletions fire at 9, then 5, then 2.
         for (int i = 0; i < sortRows.length; ++i) {
            int sortRow = sortRows[i].intValue();
            owner.fireTableRowsDeleted(sortRow, sortRow);
         }

      }
   }

   public void tableChanged(TableModelEvent event) {
      // A null event, or one whose first row is -1, skips row-level handling and takes the full
      // rebuild path.
      if (event != null && event.getFirstRow() != -1) {
         if (event.getType() == TableModelEvent.INSERT) {
            this.handleInsert(event);
         } else if (event.getType() == TableModelEvent.DELETE) {
            this.handleDelete(event);
         } else {
            // Updates and other event types keep the row order only after a rebuild, so they are
            // re-fired as one converted event.
            owner.rebuild();
            owner.fireTableChanged(owner.convertEvent(event));
         }
      } else {
         owner.rebuild();
         owner.fireTableChanged(owner.convertEvent(event));
      }
   }

   protected DefaultSortedTableModel$TableModelHandler( DefaultSortedTableModel model) {
      owner = model;
   }
}
