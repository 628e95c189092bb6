/*
 * Adapts row ordering to Arrays.sort by comparing the two Integer model-row indices through the
 * owning model's compareRows.
 */
package com.evneren.swing.table;

import java.util.Comparator;

class IndexComparator implements Comparator {

    private final DefaultSortedTableModel tableModel;

    IndexComparator(final DefaultSortedTableModel tableModel) {
        this.tableModel = tableModel;
    }

    public int compare(Object o1, Object o2) {
        return tableModel.compareRows((Integer) o1, (Integer) o2);
    }
}
