/*
 * Paints a header cell with a sort icon for the column's state: an up arrow for ascending, a down
 * arrow for descending, or a blank icon of the same size when the column is unsorted. The state is
 * read from the SortedTableModel on each paint, so header repaints pick up sort changes. The three
 * icon instances are shared across all cells this renderer paints.
 */
package com.evneren.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * An implementation of the TableCellRenderer interface that renders
 * <code>JTable</code> headers properly when used with the
 * <code>DefaultSortedTableModel</code>.
 *
 * @see com.evneren.swing.table.DefaultSortedTableModel
 * @see javax.swing.table.TableCellRenderer
 * @see javax.swing.table.JTableHeader
 * @see javax.swing.table.JTable
 */
class SortHeaderRenderer extends DefaultTableCellRenderer {

    private SortedTableModel m_sortedModel;
    private SortDownIcon m_down;
    private SortUpIcon m_up;
    private SortEmptyIcon m_empty;

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean selected, boolean focused, int row, int column) {

        // The default renderer is called first to reset its state, and its colors are then
        // replaced with the header's.
        super.getTableCellRendererComponent(table, value, selected,
                focused, row, column);

        /* header colors and sort icon need a table */
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }

            // The sort state is kept per model column, so a moved view column must be translated
            // first.
            int i = table.convertColumnIndexToModel(column);
            if (m_sortedModel.isColumnSorted(i)) {
                if (m_sortedModel.isColumnAscending(i)) {
                    // The icon copies the table's enabled state so SortUpIcon can choose a darker
                    // or lighter shadow color.
                    m_up.setEnabled(table.isEnabled());
                    setIcon(m_up);
                } else {
                    m_down.setEnabled(table.isEnabled());
                    setIcon(m_down);
                }
            } else {
                m_empty.setEnabled(table.isEnabled());
                setIcon(m_empty);
            }
        }

        setText((value == null) ? "" : value.toString());

        Border border = UIManager.getBorder("TableHeader.cellBorder");
        setBorder(border);

        return this;
    }

    /**
     * Create a new instance of a <code>SortHeaderRenderer</code> that
     * shows the sort state of the given <code>SortedTableModel</code>.
     */
    public SortHeaderRenderer(SortedTableModel sortedModel) {
        if (sortedModel == null) {
            throw new IllegalArgumentException(
                    "SortedTableModel may not be null");
        }
        m_sortedModel = sortedModel;
        // LEADING places the text before the icon, so the arrow appears after the label.
        setHorizontalTextPosition(LEADING);
        setHorizontalAlignment(CENTER);
        m_empty = new SortEmptyIcon();
        m_up = new SortUpIcon();
        m_down = new SortDownIcon();
    }
}
