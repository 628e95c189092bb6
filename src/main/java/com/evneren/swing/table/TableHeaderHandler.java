/*
 * Turns single clicks on a table header into sort changes on a SortedTableModel. The clicked x
 * position is mapped to a view column and then to its model index. The modifier keys, the mouse
 * button and whether that column is already sorted decide whether the click toggles a key, removes
 * it, replaces all keys, or appends a key.
 */
package com.evneren.swing.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class TableHeaderHandler extends MouseAdapter {

    private SortedTableModel m_sortedModel;

    public void mouseClicked(MouseEvent event) {

        // Double clicks are ignored, so a quick second click does not flip the direction back.
        if (event.getClickCount() != 1) {
            return;
        }

        Component component = event.getComponent();
        if (!(component instanceof JTableHeader)) {
            return;
        }

        JTableHeader tableHeader = (JTableHeader) component;
        TableColumnModel model = tableHeader.getColumnModel();

        int viewIndex = model.getColumnIndexAtX(event.getX());
        if (viewIndex == -1) {
            return;
        }
        int index = model.getColumn(viewIndex).getModelIndex();
        if (index == -1) {
            return;
        }

        // On a sorted column, a Ctrl-click drops that key; a plain click reverses its direction
        // and keeps its priority and the other keys.
        if (m_sortedModel.isColumnSorted(index)) {
            if (event.isControlDown()) {
                m_sortedModel.removeSortColumn(index);
            } else {
                boolean asc = !m_sortedModel.isColumnAscending(index);
                m_sortedModel.setSortColumn(index, asc);
            }
        } else {
            // A left click on an unsorted column sorts by it alone in ascending order. Any other
            // button appends it as a further key with the primary key's direction, and with none
            // sorted getSortColumn gives -1, so isColumnAscending returns true.
            if (SwingUtilities.isLeftMouseButton(event)) {
                m_sortedModel.setSortColumn(index, true);
            } else {
                int sortColumn = m_sortedModel.getSortColumn();
                boolean asc = m_sortedModel.isColumnAscending(sortColumn);
                m_sortedModel.addSortColumn(index, asc);
            }
        }
    }

    public TableHeaderHandler(SortedTableModel sortedModel) {
        if (sortedModel == null) {
            throw new IllegalArgumentException("SortedTableModel may not be null");
        }
        m_sortedModel = sortedModel;
    }

}
