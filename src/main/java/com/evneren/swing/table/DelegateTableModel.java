package com.evneren.swing.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Hands every TableModel method on to a delegate TableModel and passes the delegate's events on
 * with itself as their source. Subclasses change the events' handling through
 * createTableModelListener.
 */
public class DelegateTableModel extends AbstractTableModel {

    private TableModel m_model;
    private transient TableModelListener m_listener;

    /**
     * The listener registered on the delegate; by default it re-fires each event from this model.
     */
    protected TableModelListener createTableModelListener() {
	return new TableModelListener() {
	    public void tableChanged(TableModelEvent e) {
		fireTableChanged(new TableModelEvent(DelegateTableModel.this, e.getFirstRow(),
						     e.getLastRow(), e.getColumn(), e.getType()));
	    }
	};
    }

    public void setModel(TableModel model) {
	if (m_listener == null) {
	    m_listener = createTableModelListener();
	}
	if (m_model != null) {
	    m_model.removeTableModelListener(m_listener);
	}
	m_model = model;
	if (m_model != null) {
	    m_model.addTableModelListener(m_listener);
	}
    }

    public int getRowCount() {
	return m_model != null ? m_model.getRowCount() : 0;
    }

    public int getColumnCount() {
	return m_model != null ? m_model.getColumnCount() : 0;
    }

    public String getColumnName(int col) {
	return m_model != null ? m_model.getColumnName(col) : super.getColumnName(col);
    }

    public Class getColumnClass(int col) {
	return m_model != null ? m_model.getColumnClass(col) : super.getColumnClass(col);
    }

    public Object getValueAt(int row, int col) {
	return m_model.getValueAt(row, col);
    }

    public void setValueAt(Object value, int row, int col) {
	m_model.setValueAt(value, row, col);
    }

    public boolean isCellEditable(int row, int col) {
	return m_model.isCellEditable(row, col);
    }
}
