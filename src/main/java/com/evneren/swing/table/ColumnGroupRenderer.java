/*
 * Renders a cell as a table header label, with centered text in the header's colors and font and
 * the look-and-feel header cell border, and returns itself as the component. The same instance is
 * reused for each cell it paints.
 */
package com.evneren.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class ColumnGroupRenderer extends DefaultTableCellRenderer {

    private final ColumnGroup columnGroup;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean selected, boolean focused, int row, int col) {

        final JTableHeader header = table.getTableHeader();
        // With no header, the colors and font stay as an earlier call left them, because this
        // renderer object is shared.
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setHorizontalAlignment(CENTER);
        // A null value shows as empty text rather than the word null.
        setText((value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }

    ColumnGroupRenderer(final ColumnGroup columnGroup) {
        this.columnGroup = columnGroup;
    }
}
