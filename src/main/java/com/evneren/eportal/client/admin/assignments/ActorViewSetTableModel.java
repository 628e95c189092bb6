/*
 * Table model for the view-set table: each row is one element of the list supplied through
 * setModel, and only SDSPath rows produce values. The columns are the view's name, whether it is
 * the view set's default view, and the path itself, and their classes let the table pick a
 * renderer per column. setModel swaps the view set and list and fires events so the table reads
 * everything again.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.util.Troolean;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class ActorViewSetTableModel extends AbstractTableModel
{
    private List list;
    private ViewSet viewset;

    private static final Class[] COLUMN_CLASSES = { String.class, Troolean.class, SDSPath.class };
    private static final String[] COLUMN_NAMES = { "Name", "Required", "Full Path" };

    /**
     * Uses the path's last component: an SDSReferencable gives its node reference's name, anything
     * else gives its toString, and a null path gives null.
     */
    private static final String getPathName(SDSPath path) {
        try {
            String name;

            if (path == null) {
                name = null;
            } else {
                Object obj = path.getLastPathComponent();
                if (obj instanceof SDSReferencable) {
                    name = ((SDSReferencable)obj).getNodeReference().getName();
                } else {
                    name = obj.toString();
                }
            }
            return name;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * SET only when the path equals the view set's default view; with no view set, every row is
     * UNSET.
     */
    private Troolean getDefaultStatus(SDSPath path) {
        try {
            Troolean defaultStatus;

            if (viewset != null && viewset.getDefaultView().equals(path)) {
                defaultStatus = Troolean.SET;
            } else {
                defaultStatus = Troolean.UNSET;
            }

            return defaultStatus;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            Object value;

            // getRow returns null for rows outside the list, so such rows and non-SDSPath rows
            // give null in every column, as do column indexes other than 0 to 2.
            Object obj = getRow(rowIndex);
            if (obj instanceof SDSPath) {
                SDSPath path = (SDSPath)obj;
                switch (columnIndex) {
                case 0:
                    value = getPathName(path);
                    break;
                case 1:
                    value = getDefaultStatus(path);
                    break;
                case 2:
                    value = path;
                    break;
                default:
                    value = null;
                    break;
                }
            } else {
                value = null;
            }
            return value;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public Class getColumnClass(int column) {
        try {
            Class columnClass;

            // Indexes outside the array, and null entries, fall back to AbstractTableModel, which
            // reports Object.class.
            if (column < 0 || column >= COLUMN_CLASSES.length) {
                columnClass = super.getColumnClass(column);
            } else {
                columnClass = COLUMN_CLASSES[column];
                if (columnClass == null) {
                    columnClass = super.getColumnClass(column);
                }
            }
            return columnClass;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public String getColumnName(int column) {
        try {
            String columnName;

            // Out-of-range indexes fall back to AbstractTableModel's spreadsheet-style names such
            // as A, B and C.
            if (column < 0 || column >= COLUMN_NAMES.length) {
                columnName = super.getColumnName(column);
            } else {
                columnName = COLUMN_NAMES[column];
                if (columnName == null) {
                    columnName = super.getColumnName(column);
                }
            }
            return columnName;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public int getRowCount() {
        try {
            return list == null ? 0 : list.size();
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public Object getRow(int row) {
        try {
            // Bounds are checked here, so callers can pass any index and get null instead of an
            // exception.
            return list == null || row < 0 || row >= list.size() ? null : list.get(row);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Listeners are told of a deletion while the old list is still in place. Then the view set and
     * list are replaced, with the list held as given rather than copied, and a data-changed event
     * makes the table read the row count and values again; a null list shows as zero rows.
     */
    public void setModel(ViewSet newViewset, List newList) {
        try {
            if (getRowCount() > 0) {
                fireTableRowsDeleted(0, -1);
            }

            viewset = newViewset;
            list = newList;
        } catch (RuntimeException e) {
            throw e;
        }
        fireTableDataChanged();
    }

    public ActorViewSetTableModel() {
    }
}
