/*
 * Presents a source table model in sorted row order without moving its data, by keeping a
 * permutation that maps each view row to a model row. The sort keys are an ordered list of columns
 * with directions, and each column is compared with its own comparator. The row accessors
 * translate view rows to model rows, so callers see sorted data. A TableModelHandler listener
 * feeds source changes back through rebuild and convertEvent. The header renderer and mouse
 * handler it hands out read and change the sort state through the SortedTableModel methods.
 */
package com.evneren.swing.table;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class DefaultSortedTableModel extends DelegateTableModel
    implements SortedTableModel {

    private transient MouseListener m_tableHeaderListener;

    /**
     * Ordered sort keys, where the first entry is the primary sort column; entries are matched by
     * column alone.
     */
    private List m_sortColumns;
    /**
     * Comparators indexed by model column; a null entry means that column is skipped when rows are
     * compared.
     */
    private Comparator[] m_comparators;
    private Comparator m_indexComparator = new IndexComparator(this);
    /**
     * m_indices[j] is the model row shown at view row j.
     */
    private transient Integer[] m_indices;

    protected TableModelEvent convertEvent(TableModelEvent e) {
	if (e == null) {
	    return null;
	}
	int r1 = e.getFirstRow();
	int r2 = e.getLastRow();
	// A full-range event (0 to Integer.MAX_VALUE) is passed on with the same range, re-sourced to
	// this model.
	if (r1==0 && r2==Integer.MAX_VALUE) {
	    // Creates a copy
	    return new TableModelEvent(this, r1, r2,
				       e.getColumn(), e.getType());
	}
	if (e.getType()==TableModelEvent.UPDATE && r1!=TableModelEvent.HEADER_ROW
	    && !m_sortColumns.isEmpty()) {
	    // Updated rows need not be contiguous in view order and may move, so all rows are reported.
	    return new TableModelEvent(this);
	}
	// Row numbers inside the current range are mapped to view positions; out-of-range values such
	// as HEADER_ROW pass through unchanged.
	int n = getRowCount();
	if (r1>=0 && r1<n) {
	    r1 = getSortRow(r1);
	}
	if (r2>=0 && r2<n) {
	    r2 = getSortRow(r2);
	}
	return new TableModelEvent(this, r1, r2,
				   e.getColumn(), e.getType());
    }

    /**
     * Compares two model rows key by key, in the order the keys were added. For example, with keys
     * [column 2 ascending, column 0 descending], a tie on column 2 falls through to column 0,
     * whose result is negated. Values are read through super, so the row numbers are model rows
     * and are not remapped again.
     */
    protected int compareRows(int i1, int i2) {
	if (m_sortColumns.isEmpty()) {
	    return 0;
	}

	Iterator it = m_sortColumns.iterator();
	while (it.hasNext()) {
	    SortColumnInfo inf = (SortColumnInfo) it.next();
	    int col = inf.getColumn();
	    Comparator comp = getComparator(col);
	    if (comp != null) {
		Object v1 = super.getValueAt(i1, col);
		Object v2 = super.getValueAt(i2, col);

		int r = comp.compare(v1, v2);
		if (r != 0) {
		    if (inf.isAscending()) {
			return r;
		    } else {
			return -r;
		    }
		}
	    }
	}

	return 0;
    }

    protected void sort() {
	if (getRowCount() <= 1) {  // No sorting needed
	    return;
	} else {
	    // Arrays.sort on objects is stable, so rows that compare equal keep their model order.
	    Arrays.sort(m_indices, m_indexComparator);
	}
    }

    protected void initialize() {
	int len = getRowCount();
	// The array is reused when the row count is unchanged and is then reset to the identity order.
	if (m_indices==null || m_indices.length!=len) {
	    m_indices = new Integer[len];
	}
	for (int i=0; i<len; i++) {
	    m_indices[i] = new Integer(i);
	}
    }

    protected void rebuild() {
	initialize();
	sort();
    }

    /**
     * Returns the view position of model row i, or -1 if it is absent; this is a linear scan, so
     * it costs O(rows) for each call.
     */
    protected int getSortRow(int i) {
	// Linear search for the sorted position of model row i
	for (int j=0; j<m_indices.length; j++) {
	    if (i == m_indices[j].intValue()) {
		return j;
	    }
	}
	return -1;
    }

    protected int getModelRow(int i) {
	// A row count that differs from the array length means the source changed size, so the mapping
	// is rebuilt before it is used.
	if (m_indices==null || m_indices.length!=getRowCount()) {
	    rebuild();
	}
	return m_indices[i].intValue();
    }

    public void unsort() {
	m_sortColumns.clear();
	rebuild();
	fireTableDataChanged();
    }

    /**
     * Only the column matters for the lookup, because SortColumnInfo equality ignores direction.
     */
    public void removeSortColumn(int col) {
	SortColumnInfo sort = new SortColumnInfo(col, true);
	int id = m_sortColumns.indexOf(sort);
	if (id != -1) {
	    m_sortColumns.remove(id);
	}

	rebuild();
	fireTableDataChanged();
    }

    public void addSortColumn(int col, boolean asc) {
	SortColumnInfo sort = new SortColumnInfo(col, asc);
	// An existing key keeps its priority position and only takes the new direction.
	int id = m_sortColumns.indexOf(sort);
	if (id == -1) {
	    m_sortColumns.add(sort);
	} else {
	    m_sortColumns.set(id, sort);
	}

	// This re-sorts the current permutation without resetting it; the stable sort still gives an
	// order determined by the keys.
	sort();
	fireTableDataChanged();
    }

    public void setSortColumn(int col, boolean asc) {
	SortColumnInfo sort = new SortColumnInfo(col, asc);
	int id = m_sortColumns.indexOf(sort);
	// A new column replaces all other keys; an existing one is updated in place and the other keys
	// are kept.
	if (id == -1) {
	    m_sortColumns.clear();
	    m_sortColumns.add(sort);
	} else {
	    m_sortColumns.set(id, sort);
	}

	sort();
	fireTableDataChanged();
    }

    /**
     * Returns true for a column that is not sorted, because the probe object defaults to
     * ascending.
     */
    public boolean isColumnAscending(int col) {
	SortColumnInfo inf = new SortColumnInfo(col, true);
	int id = m_sortColumns.indexOf(inf);
	if (id != -1) {
	    inf = (SortColumnInfo) m_sortColumns.get(id);
	}
	return inf.isAscending();
    }

    /**
     * Returns the primary sort column, or -1 when nothing is sorted.
     */
    public int getSortColumn() {
	int col = -1;
	if (m_sortColumns.size() > 0) {
	    col = ((SortColumnInfo) m_sortColumns.get(0)).getColumn();
	}
	return col;
    }

    public boolean isColumnSorted(int col) {
	SortColumnInfo inf = new SortColumnInfo(col, true);
	return m_sortColumns.indexOf(inf) != -1;
    }

    /**
     * Out-of-range columns are ignored. The rows are not re-sorted here, so the new comparator
     * takes effect at the next sort.
     */
    public void setComparator(int column, Comparator comp) {
	if (column >= 0 && column < m_comparators.length) {
	    m_comparators[column] = comp;
	}
    }

    public Comparator getComparator(int column) {
	if (column >= 0 && column < m_comparators.length) {
	    return m_comparators[column];
	} else {
	    return null;
	}
    }

    protected TableModelListener createTableModelListener() {
	return new TableModelHandler(this);
    }

    public void setValueAt(Object value, int row, int col) {
	row = getModelRow(row);
	super.setValueAt(value, row, col);
    }

    public Object getValueAt(int row, int col) {
	row = getModelRow(row);
	return super.getValueAt(row, col);
    }

    public boolean isCellEditable(int row, int col) {
	row = getModelRow(row);
	return super.isCellEditable(row, col);
    }

    public void setModel(TableModel model) {
	super.setModel(model);
	int colCount = getColumnCount();
	// Every comparator starts null, so sorting leaves the row order unchanged until comparators
	// are set.
	m_comparators = new Comparator[colCount];
	rebuild();
	fireTableDataChanged();
    }

    public TableCellRenderer getTableHeaderRenderer() {
	return new SortHeaderRenderer(this);
    }

    /**
     * Created lazily and cached, unlike the header renderer, which is new on each call.
     */
    public MouseListener getTableHeaderListener() {
	if (m_tableHeaderListener == null) {
	    m_tableHeaderListener = new TableHeaderHandler(this);
	}
	return m_tableHeaderListener;
    }

    public DefaultSortedTableModel(TableModel model) {
	// this() comes first so that m_sortColumns exists before setModel rebuilds and sorts.
	this();
	setModel(model);
    }

    public DefaultSortedTableModel() {
	m_sortColumns = new ArrayList();
    }
}
