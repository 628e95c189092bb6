/*
 * Base renderer for every column of the assignments table: it greys out rows in the removed set
 * unless a parent requires them. Owned rows are drawn in the table's normal font and all other
 * rows in italic. The subclasses change only icons and text.
 */
package com.evneren.eportal.client.admin.assignments;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ViewSetAssignments$FontCellRenderer extends DefaultTableCellRenderer {
    final ViewSetAssignments assignments;
    private Font normalFont;
    private Font italicFont;

    public ViewSetAssignments$FontCellRenderer(ViewSetAssignments v) {
        this.assignments = v;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // Set before calling the superclass so that the label paints with the disabled look.
        setEnabled(!assignments.isInRemovedSet(row) || assignments.isRequiredByParent(row));
        Component component =
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

        Font font = table.getFont();
        // The plain and italic pair is rebuilt only when the table font differs from the cached
        // one; for example a plain 12-point table font is kept as normal and gets an italic
        // 12-point twin.
        if (font != null && !font.equals(normalFont)) {
            if (font.getStyle() != Font.ITALIC) {
                normalFont = font;
                italicFont = new Font(font.getName(),
                                      Font.ITALIC,
                                      font.getSize());
            }
            else {
                normalFont = new Font(font.getName(),
                                      Font.PLAIN,
                                      font.getSize());
                italicFont = font;
            }
        }
        component.setFont(assignments.isInOwnedSet(row) ? normalFont : italicFont);

        return component;
    }
}
