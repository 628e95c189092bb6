/*
 * A single-selection table for private functions that also acts as a drag source. When it is given
 * a PrivateFunctionModel, it fills in any missing column headers from the model. It also makes
 * editable columns that use DefaultCellEditor start editing on a double click instead of a single
 * click.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.awt.dnd.BasicDragGestureListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class PrivateFunctionTable extends JTable
{

  public boolean getScrollableTracksViewportHeight()
  {
    if(getParent() instanceof JViewport)
    {
      // The table stretches to fill the viewport only when the viewport is taller than its
      // preferred height. For example, a 40-pixel table in a 300-pixel viewport fills all 300
      // pixels, so the empty area below the rows still belongs to the table. Otherwise it keeps
      // its own height and scrolls.
      return ((JViewport)getParent()).getHeight() > getPreferredSize().height;
    } else
    {
      return false;
    }
  }

  public void setModel(TableModel model)
  {
    super.setModel(model);
    // Column setup runs only for a PrivateFunctionModel; any other model gets the plain JTable
    // behaviour.
    if(!(model instanceof PrivateFunctionModel))
    {
      return;
    } else
    {
      configureColumns();
      return;
    }
  }

  private void configureColumns()
  {
    TableModel model = getModel();
    TableColumnModel columnModel = getColumnModel();
    int i = columnModel.getColumnCount() - 1;
    while(i >= 0) 
    {
      TableColumn column = columnModel.getColumn(i);
      // A header is taken from the model only when none is set, so headers that were set
      // explicitly are kept.
      if(column.getHeaderValue() == null)
      {
        int index = column.getModelIndex();
        String headerValue = model.getColumnName(index);
        column.setHeaderValue(headerValue);
      }
      TableCellEditor cellEditor = column.getCellEditor();
      // Editability is tested on row 0 only, so a column counts as editable if its first row is.
      if(cellEditor != null && (cellEditor instanceof DefaultCellEditor) && getModel().isCellEditable(0, i))
      {
        ((DefaultCellEditor)cellEditor).setClickCountToStart(2);
      }
      i--;
    }
  }

  private void installDragSource()
  {
    PrivateFunctionTable$MyDragHandler dragHandler;
    dragHandler = new PrivateFunctionTable$MyDragHandler();
    // Drag gestures started on this table are passed to the drag handler.
    BasicDragGestureListener.createDragSource(this, dragHandler);
  }

  public PrivateFunctionTable()
  {
    setDoubleBuffered(true);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    installDragSource();
  }
}
