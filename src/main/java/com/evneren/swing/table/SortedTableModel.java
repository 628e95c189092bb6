package com.evneren.swing.table;

import javax.swing.table.TableModel;

/**
 * A TableModel showing its rows sorted by one or more columns, each ascending or descending. The
 * first sort column is the primary one.
 */
public interface SortedTableModel extends TableModel {

    public void addSortColumn(int col, boolean asc);

    public void removeSortColumn(int col);

    /** Makes col the only sort column, unless it is already one, when only its order changes. */
    public void setSortColumn(int col, boolean asc);

    /** The primary sort column, or -1 when nothing is sorted. */
    public int getSortColumn();

    public boolean isColumnSorted(int col);

    public boolean isColumnAscending(int col);
}
