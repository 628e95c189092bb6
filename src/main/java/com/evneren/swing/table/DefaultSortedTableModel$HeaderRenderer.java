/*
 * Renders a sortable table header cell: the column title plus an up, down or blank icon taken from
 * the sort state of the column's model index. It copies the header's colours and font and uses the
 * header cell border. Each icon instance is shared by every column, so its enabled flag is reset
 * on each call.
 */
package com.evneren.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class DefaultSortedTableModel$HeaderRenderer extends DefaultTableCellRenderer
{
   private DefaultSortedTableModel$HeaderRenderer$DownIcon m_down;
   private DefaultSortedTableModel$HeaderRenderer$UpIcon m_up;
   private DefaultSortedTableModel$HeaderRenderer$EmptyIcon m_empty;
   private SortedTableModel m_sortedModel;

   /**
    * A null model is rejected here rather than failing later during painting.
    */
   public DefaultSortedTableModel$HeaderRenderer(SortedTableModel sortedModel) {
      if (sortedModel == null) {
         throw new IllegalArgumentException("SortedTableModel may not be null");
      } else {
         this.m_sortedModel = sortedModel;
         // The value 10 is SwingConstants.LEADING, which puts the text before the icon, and 0 is
         // CENTER.
         this.setHorizontalTextPosition(10);
         this.setHorizontalAlignment(0);
         this.m_empty = new DefaultSortedTableModel$HeaderRenderer$EmptyIcon();
         this.m_up = new DefaultSortedTableModel$HeaderRenderer$UpIcon();
         this.m_down = new DefaultSortedTableModel$HeaderRenderer$DownIcon();
      }
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // The superclass sets the default state first, and the header styling below then overrides
      // its colours and font.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if (table != null) {
         JTableHeader header = table.getTableHeader();

         if (header != null) {
            this.setForeground(header.getForeground());
            this.setBackground(header.getBackground());
            this.setFont(header.getFont());
         }

         // The sort state is keyed by model index, so a column the user has dragged to a new view
         // position still shows its own arrow.
         column = table.convertColumnIndexToModel(column);

         if (this.m_sortedModel.isColumnSorted(column)) {
            if (this.m_sortedModel.isColumnAscending(column)) {
               // The icon is shared, so its enabled state must follow this table on every call.
               this.m_up.setEnabled(table.isEnabled());
               this.setIcon(this.m_up);
            } else {
               this.m_down.setEnabled(table.isEnabled());
               this.setIcon(this.m_down);
            }
         } else {
            this.m_empty.setEnabled(table.isEnabled());
            this.setIcon(this.m_empty);
         }
      }

      // A null value gives an empty title instead of the text "null".
      this.setText(value == null ? "" : value.toString());
      this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      return this;
   }
}
