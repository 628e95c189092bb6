/*
 * Listens to the source model and keeps the sorted model's row mapping in step. Inserts and
 * deletes are reported one row at a time at their sorted view positions. Other events, and
 * header-row events, rebuild the mapping and are forwarded through convertEvent.
 */
package com.evneren.swing.table;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class TableModelHandler implements TableModelListener {

    private final DefaultSortedTableModel tableModel;

    private void handleDeletion(TableModelEvent event) {
        int r1 = event.getFirstRow();
        int r2 = event.getLastRow();
        // A deletion with no usable row range is treated as a whole-table change.
        if (r1 <= 0 && r2 < 0) {
            // No usable row range: rebuild and forward the whole change
            tableModel.rebuild();
            tableModel.fireTableChanged(tableModel.convertEvent(event));
            return;
        }
        if (r1 < 0) {
            r1 = 0;
        }
        // A reversed range is swapped so the loops below always run upward.
        if (r2 < r1) {
            int tmp = r2;
            r2 = r1;
            r1 = tmp;
        }

        // Remember the sorted positions of the removed rows before rebuilding
        int n = r2-r1+1;
        Integer[] rows = new Integer[n];
        for (int i=r1; i<=r2; i++) {
            // View positions are captured before rebuild, while the old mapping still holds the
            // deleted rows.
            rows[i-r1] = new Integer(tableModel.getSortRow(i));
        }
        tableModel.rebuild();
        // Deletions fire from the highest view row down, so earlier removals do not shift later
        // ones; for example, view rows 5 then 2.
        Arrays.sort(rows, Collections.reverseOrder());
        for (int i=0; i<n; i++) {
            int row = rows[i].intValue();
            tableModel.fireTableRowsDeleted(row, row);
        }
    }

    private void handleInsertion(TableModelEvent event) {
        int r1 = event.getFirstRow();
        int r2 = event.getLastRow();
        if (r1 < 0) {
            r1 = 0;
        }
        if (r2 < 0) {
            // A negative last row is taken as extending to the final row.
            r2 = tableModel.getRowCount()-1;
        }
        if (r2 < r1) {
            int tmp = r2;
            r2 = r1;
            r1 = tmp;
        }

        // The mapping is rebuilt before the lookup so the new rows have view positions; each one
        // is announced separately because sorted positions need not be contiguous.
        tableModel.rebuild();
        for (int i=r1; i<=r2; i++) {
            int row = tableModel.getSortRow(i);
            tableModel.fireTableRowsInserted(row, row);
        }
    }

    public void tableChanged(TableModelEvent event) {
        // HEADER_ROW events skip the insert and delete handling and fall through to the full
        // rebuild below.
        if (event != null && event.getFirstRow() != TableModelEvent.HEADER_ROW) {
            if (event.getType() == TableModelEvent.INSERT) {
                handleInsertion(event);
                return;
            } else if (event.getType() == TableModelEvent.DELETE) {
                handleDeletion(event);
                return;
            }
        }

        tableModel.rebuild();
        tableModel.fireTableChanged(tableModel.convertEvent(event));
    }

    protected TableModelHandler(DefaultSortedTableModel tableModel) {
        this.tableModel = tableModel;
    }
}
