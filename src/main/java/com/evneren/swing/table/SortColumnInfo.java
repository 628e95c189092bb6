/*
 * Holds one sort key: a model column and its direction. Equality compares only the column, so list
 * lookups find a key whatever its direction, and one list holds at most one key per column when
 * the model adds keys through indexOf checks.
 */
package com.evneren.swing.table;

class SortColumnInfo {

    private boolean m_ascending;
    private int m_column;

    public boolean equals(Object o1) {
        if (o1 == null) {
            return false;
        } else if (o1 == this) {
            return true;
        } else if (o1 instanceof SortColumnInfo) {
            return getColumn() == ((SortColumnInfo) o1).getColumn();
        } else {
            return false;
        }
    }

    public void setAscending(boolean ascending) {
        m_ascending = ascending;
    }


    public boolean isAscending() {
        return m_ascending;
    }


    public int getColumn() {
        return m_column;
    }


    public SortColumnInfo(int column, boolean ascending) {
        m_column = column;
        m_ascending = ascending;
    }
}
