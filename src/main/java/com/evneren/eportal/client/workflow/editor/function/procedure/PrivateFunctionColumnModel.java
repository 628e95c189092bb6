/*
 * Builds the fixed five-column layout for the private-function table and supplies the editor for
 * its name column. The constructor calls createModel once. It adds columns bound to model indexes
 * 0 through 4, in the same order as PrivateFunctionModel's column names. NameEditor checks each
 * new name with PrivateFunctionModel.isNameUnique before accepting it. The base text editor
 * cancels the edit when focus is lost for good.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class PrivateFunctionColumnModel extends DefaultTableColumnModel
{
   public void createModel()
   {
      // Each new TableColumn takes the current value and then increments it, so the columns map to
      // model indexes 0, 1, 2, 3 and 4 in insertion order; reordering these calls would bind the
      // wrong data to each width.
      int col=0;

      TableColumn
         column;

      // Column 0 shows the model's Boolean editing flag and column 1 its type icon, so both are
      // kept narrow and fixed in width.
      column = new TableColumn(col++, 20, null, null);
      column.setResizable(false);
      addColumn(column);

      column = new TableColumn(col++, 16, null, null);
      column.setResizable(false);
      addColumn(column);

      // Only the name column gets a custom editor, which matches the model, where isCellEditable
      // accepts column 2 alone.
      addColumn(
         new TableColumn(col++, 70, null, new NameEditor()));

      addColumn(new TableColumn(col++, 70));
      addColumn(new TableColumn(col++, 70));
   }

   public PrivateFunctionColumnModel()
   {
      super();
      createModel();
   }

   /**
    * The table is remembered in getTableCellEditorComponent because stopCellEditing needs that
    * table's model and editing row to check uniqueness.
    */
   static class NameEditor extends TextCellEditor
   {
      private JTable
         editedTable;

      private static final String
         ERROR_MESSAGE = "Private names must be unique",
         ERROR_TITLE   = "Error";

      public NameEditor()
      {
      }

      /**
       * A duplicate or empty name cancels the edit and returns true, so the table leaves editing
       * mode and the old name stays. The dialog is queued with invokeLater so it opens after the
       * current event has finished.
       */
      public boolean stopCellEditing()
      {
         TableModel
            m = editedTable.getModel();

         if (m instanceof PrivateFunctionModel)
         {
            PrivateFunctionModel
               model = (PrivateFunctionModel)m;

            // The anonymous Runnable can only capture a final local, so the field is copied into
            // one.
            final JTable
               editedTable = this.editedTable;

            int
               row= editedTable.getEditingRow();

            // A row of -1 means the table is not editing, so the value passes to the normal stop
            // path unchecked.
            if (
               row != -1 &&
               !model.isNameUnique((String)getCellEditorValue(), row))
            {
               cancelCellEditing();

               SwingUtilities.invokeLater(
                  new Runnable()
                  {
                     public void run()
                     {
                        JOptionPane.showMessageDialog(
                           editedTable,
                           ERROR_MESSAGE,
                           ERROR_TITLE,
                           JOptionPane.ERROR_MESSAGE);
                     }
                  });

               return true;
            }
         }

         return super.stopCellEditing();
      }

      /**
       * Trimming here means " abc " is both checked for uniqueness and stored as "abc".
       */
      public Object getCellEditorValue()
      {
         String
            result = (String)super.getCellEditorValue();
         
         if(result!=null)
            result=result.trim();

         return result;
      }

      public Component getTableCellEditorComponent(
         JTable      table,
         Object      value,
         boolean     isSelected,
         int         row,
         int         column)
      {
         editedTable = table;
         return super.getTableCellEditorComponent(
            table, value, isSelected, row, column);
      }
   }

   /**
    * Focus loss cancels only when it is permanent, so a temporary loss such as switching windows
    * keeps the typed text in the editor.
    */
   static class TextCellEditor extends DefaultCellEditor
   {
      public TextCellEditor()
      {
         super(new JTextField());

         getComponent().addFocusListener(
            new FocusAdapter()
            {
               public void focusLost(FocusEvent e)
               {
                  if (!e.isTemporary())
                     cancelCellEditing();
               }
            });
      }
   }
}
