/*
 * Mouse listener for the assignments table: it shows a popup menu built from the table's actions
 * and turns a double-click on a Troolean column into a required-state change through
 * cycleRowState. The popup is built once in the constructor, so it holds the action array that
 * getActions returns at that time.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.util.Troolean;
import com.evneren.swing.JPopupMenuBugWorkaround;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

class ViewSetAssignments$EditListener extends MouseAdapter {

    private final ViewSetAssignments assignments;

    private JPopupMenu popup;

    public ViewSetAssignments$EditListener(ViewSetAssignments v) {
        assignments = v;

        popup = new JPopupMenuBugWorkaround();
        Action[] actions = assignments.getActions();
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                // A null slot in the action array becomes a separator, and a ToggleAction becomes
                // a check box item so its selected state shows in the menu.
                if (actions[i] == null) {
                    popup.addSeparator();
                }
                else if (actions[i] instanceof ToggleAction) {
                    ToggleAction action = (ToggleAction) actions[i];
                    popup.add(action.createCheckBoxMenuItem());    
                }
                else {
                    popup.add(actions[i]);
                }
            }
        }
    }

    private void showPopup(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        Point p = e.getPoint();
        int row = table.rowAtPoint(p);
        if (row == -1) {
            return; 
        }
        // Do not change the current selections if the row for this popup
        // is already in the selection
        if (!table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        popup.show(table, e.getX(), e.getY());
    }

    /**
     * Both press and release are checked because the platform decides which of the two is the
     * popup trigger.
     */
    public void mousePressed(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        showPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) return;
        if (e.getClickCount() != 2) return;

        JTable table = (JTable) e.getSource();
        Point p = e.getPoint();
        int row = table.rowAtPoint(p);
        // Rows in the removed set cannot have their required state changed by a double-click.
        if (assignments.isInRemovedSet(row)) return;

        int col = table.columnAtPoint(p);
        if (col == -1) {
            return; 
        }

        Class c = table.getColumnClass(col); 
        if (c != null && 
            (ViewSetAssignments.trooleanClass == null ?
                (ViewSetAssignments.trooleanClass = ViewSetAssignments.loadClass("com.evneren.eportal.client.admin.util.Troolean")) :
                ViewSetAssignments.trooleanClass).isAssignableFrom(c)) {

            if (row != -1) {
                // The column is mapped to the model index because the user may have reordered the
                // view's columns.
                col = table.convertColumnIndexToModel(col);
                assignments.cycleRowState(row,
                        (Troolean) table.getModel().getValueAt(row, col));
            }
        }
    }
}
