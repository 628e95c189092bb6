/*
 * Single-selection JTable for variable declarations that also acts as a drag source. Setting a
 * VariableTableModel fills in missing column headers and makes editable columns start editing on a
 * double click. The table also grows to fill a taller viewport.
 */
package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.awt.dnd.BasicDragGestureListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class VariableTable extends JTable {

	/**
	 * Stretches the table to fill the viewport when it is shorter than it.
	 */
	public boolean getScrollableTracksViewportHeight() {
        if (getParent() instanceof JViewport) {
            // When the viewport is taller than the preferred height, returning true sizes the
            // table to the viewport, so the empty area below the rows still belongs to the table.
            return (((JViewport)getParent()).getHeight() > getPreferredSize().height);
        } else {
			return false;
        }
    }

	public void setModel(TableModel model) {
		super.setModel(model);
		// Other model types keep their columns as the superclass sets them up.
		if (model instanceof VariableTableModel) {
			configureColumns();
		}
	}

	/**
	 * Fills in missing column headers and makes editable columns start
	 * editing on a double click.
	 */
	private void configureColumns() {
		TableModel model = getModel();
		TableColumnModel columnModel = getColumnModel();
		for (int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
			TableColumn column = columnModel.getColumn(i);
			if (column.getHeaderValue() == null) {
				column.setHeaderValue( model.getColumnName(column.getModelIndex()));
			}
			TableCellEditor editor = column.getCellEditor();
			// Editability is checked on row 0 only, with the view column index i, so a column
			// counts as editable when its first row is.
			if (editor != null &&
				editor instanceof DefaultCellEditor &&
				getModel().isCellEditable(0, i)) {
				((DefaultCellEditor)editor).setClickCountToStart(2);
			}
		}
	}

	private void installDragSource() {
		BasicDragGestureListener.createDragSource(this, new VariableTable$MyDragHandler());
	}

	public VariableTable() {
		super();
		setDoubleBuffered(true);
		// Only one row can be selected, so a drag always starts from a single variable.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		installDragSource();
	}
}
