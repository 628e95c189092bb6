/*
 * Renders the Troolean required column as a centered icon with no text, using the shared grey-out
 * and italic rules. Icon and tooltip follow the same order of precedence: required by the owner,
 * then required by a parent, then plain. The tooltip further splits the plain case into owned and
 * inherited.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

class ViewSetAssignments$TrooleanCellRenderer extends ViewSetAssignments$FontCellRenderer {
    /**
     * Row of the last cell painted with a non-null value, or -1; tooltips are answered for this
     * row, not for the row under the mouse.
     */
    private int tipRow = -1;
    private Icon preferredIcon;
    private Icon requiredIcon;
    private Icon parentRequiredIcon;

    private static final String SET = "Owned and Required";
    private static final String IMPLIED = "Required by Inheritance";
    private static final String UNSET = "Owned";
    private static final String INHERITED = "Inherited";

    public ViewSetAssignments$TrooleanCellRenderer(ViewSetAssignments v) {
        super(v);
        // Center the icon in the cell
        JLabel label = ((JLabel) this); 
        label.setHorizontalAlignment(CENTER);
        preferredIcon = IconCache.getIcon("checkbox-blank.gif");
        requiredIcon = IconCache.getIcon("checkbox.gif");
        parentRequiredIcon = IconCache.getIcon("checkbox-implied.gif");
    }

    public String getToolTipText(MouseEvent e) {
        if (tipRow != -1) {
            // Example: a row required by no one but in the owned set shows Owned, and a row in
            // neither shows Inherited.
            if (assignments.isRequiredByOwner(tipRow)) { 
                return SET;
            }
            else if (assignments.isRequiredByParent(tipRow)) { 
                return IMPLIED;
            }
            else if (assignments.isInOwnedSet(tipRow)) {
                return UNSET;
            }
            else {
                return INHERITED;
            }
        }
        else {
            return null;
        }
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

        // Reset so that a null value leaves the cell blank instead of keeping the icon of the
        // previously painted row.
        setIcon(null);
        if (value != null) {
            if (assignments.isRequiredByOwner(row)) {
                setIcon(requiredIcon);
            }
            else if (assignments.isRequiredByParent(row)) {
                setIcon(parentRequiredIcon);
            }
            else {
                setIcon(preferredIcon);
            }
        }

        // Removed rows cannot take focus, which matches EditListener ignoring double-clicks on
        // them.
        component.setFocusable(!assignments.isInRemovedSet(row));
        tipRow = (value == null ? -1 : row);

        return component;
    }
}
