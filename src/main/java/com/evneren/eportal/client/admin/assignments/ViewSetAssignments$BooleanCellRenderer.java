/*
 * Renders a Boolean column as a centered check-box icon with no text, on top of the shared
 * grey-out and italic rules of the font renderer. Rows in the removed set that are not required by
 * a parent get the checked icon and cannot take focus. Every other row with a value gets the blank
 * icon.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

class ViewSetAssignments$BooleanCellRenderer extends ViewSetAssignments$FontCellRenderer {
    /**
     * Row of the last cell painted with a non-null value, or -1; the tooltip answers for this row
     * rather than the row under the mouse.
     */
    private int tipRow = -1;
    private Icon ownedIcon;
    private Icon removedIcon;

    private static final String SET = "Owned";
    private static final String UNSET = "Removed";

    public ViewSetAssignments$BooleanCellRenderer(ViewSetAssignments v) {
        super(v);
        // Center the icon in the cell
        JLabel label = ((JLabel) this); 
        label.setHorizontalAlignment(CENTER);
        ownedIcon = IconCache.getIcon("checkbox-blank.gif");
        removedIcon = IconCache.getIcon("checkbox.gif");
    }

    public String getToolTipText(MouseEvent e) {
        return (tipRow != -1) ? 
            (assignments.isInOwnedSet(tipRow) ? SET : UNSET) : null;
    }

    protected void setValue(Object value) {
        // Do nothing ... keep 'text' empty
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        Component component =
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

        // Cleared first so that a null value paints an empty cell instead of keeping the icon left
        // from the previous row.
        setIcon(null);
        if (value != null) {
            if (assignments.isInRemovedSet(row) &&
                !assignments.isRequiredByParent(row)) {
                setIcon(removedIcon);
                component.setFocusable(false);
            }
            else {
                setIcon(ownedIcon);
                component.setFocusable(true);
            }
        }

        tipRow = (value == null ? -1 : row);

        return component;
    }
}
