/*
 * Turns single clicks on a table header into changes to the sorted model. The clicked x position
 * maps to a view column and then to a model index.
 */
package com.evneren.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class DefaultSortedTableModel$TableHeaderHandler extends MouseAdapter
{
   private SortedTableModel m_sortedModel;

   public DefaultSortedTableModel$TableHeaderHandler(SortedTableModel model) {
      if (model == null) {
         throw new IllegalArgumentException("SortedTableModel may not be null");
      } else {
         this.m_sortedModel = model;
      }
   }

   public void mouseClicked(MouseEvent event) {
      // Double clicks and events from other components are ignored.
      if (event.getClickCount() == 1 && event.getComponent() instanceof JTableHeader) {
         JTableHeader header = (JTableHeader)event.getComponent();
         TableColumnModel columnModel = header.getColumnModel();
         // This returns -1 when the click lands past the last column.
         int col = columnModel.getColumnIndexAtX(event.getX());

         if (col == -1) {
            return;
         }

         // The view index is converted because the sorted model works with model indices.
         col = columnModel.getColumn(col).getModelIndex();

         if (col == -1) {
            return;
         }

         if (this.m_sortedModel.isColumnSorted(col)) {
            // A Ctrl-click on a sorted column drops that sort key.
            if (event.isControlDown()) {
               this.m_sortedModel.removeSortColumn(col);
            } else {
               // A plain click on a sorted column flips its direction.
               boolean ascending = !this.m_sortedModel.isColumnAscending(col);
               this.m_sortedModel.setSortColumn(col, ascending);
            }
         } else if (SwingUtilities.isLeftMouseButton(event)) {
            this.m_sortedModel.setSortColumn(col, true);
         } else {
            // Any other button adds the column as an extra key, using the direction of the model's
            // current sort column.
            int sortColumn = this.m_sortedModel.getSortColumn();
            boolean ascending = this.m_sortedModel.isColumnAscending(sortColumn);
            this.m_sortedModel.addSortColumn(col, ascending);
         }
      }
   }
}
