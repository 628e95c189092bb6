/*
 * Edits a name cell in a private function table. It trims the typed text and refuses a name that
 * the table model reports as already used by another row. The table is remembered when the editor
 * component is requested, so stopCellEditing can find the model and the editing row.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

class PrivateFunctionColumnModel$NameEditor extends PrivateFunctionColumnModel$TextCellEditor
{

  public boolean stopCellEditing()
  {
    TableModel model = editedTable.getModel();
    // If the model is not a PrivateFunctionModel, or no row is being edited, the edit ends
    // normally without a uniqueness check.
    if(model instanceof PrivateFunctionModel)
    {
      PrivateFunctionModel tableModel = (PrivateFunctionModel)model;
      int selectedRow = editedTable.getEditingRow();
      if(selectedRow != -1)
      {
        String newName = (String)getCellEditorValue();
        if(!tableModel.isNameUnique(newName, selectedRow))
        {
          // On a clash, the cell keeps its old value and the dialog is queued. Returning true
          // tells the table the edit is over, so the editor is not kept open on the bad name.
          cancelCellEditing();
          // the error dialog is shown after the current event has been processed
          final JTable table = editedTable;
          SwingUtilities.invokeLater(new DuplicateNameMessage(this, table));
          return true;
        }
      }
    }
    return super.stopCellEditing();
  }

  public Object getCellEditorValue()
  {
    // Because the value is trimmed here, both the uniqueness check and the stored value see "
    // calc " as "calc". A null value is passed through unchanged.
    String value = (String)super.getCellEditorValue();
    String trimmedValue;
    if(value != null)
    {
      trimmedValue = value.trim();
    } else
    {
      trimmedValue = value;
    }
    return trimmedValue;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    editedTable = table;
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  public PrivateFunctionColumnModel$NameEditor()
  {
    editedTable = null;
  }

  private JTable editedTable;
  private static final String ERROR_MESSAGE = "Private names must be unique";
  private static final String ERROR_TITLE = "Error";
}
