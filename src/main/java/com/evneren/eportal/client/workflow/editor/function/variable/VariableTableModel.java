package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.type.ETType;

import java.awt.Color;

import javax.swing.event.ListDataListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEdit;

/**
 * Table model displaying a list of variables.
 */
public class VariableTableModel extends AbstractTableModel {
   /**
    * Cache class objects
    */
   static Class undoableEditListenerClass;
   
   /**
    * Class caches, left without initializers so they are still null when COLUMN_CLASSES is built;
    * that initializer fills them on first use, and later String and Boolean entries reuse the
    * cached objects.
    */
   static Class booleanClass;
   static Class etTypeClass;
   static Class stringClass;
   static Class colorClass;

   /**
    * Created once per table model so the same listener instance can be removed from the old list
    * model in setModel.
    */
   private ListDataListener modelListener = 
         new VariableTableModel$ListDataHandler(this);
   
   /**
    * List of variables being displayed
    */
   private VariableListModel model;

   /**
   * Classes for each column
   */
   private static final Class[] COLUMN_CLASSES = new Class[]
   {

      colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass,
      stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
      etTypeClass == null ? (etTypeClass = classForName("com.evneren.type.ETType")) : etTypeClass,
      stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
      booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
      stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
      booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
      stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
      
   };

   /**
    * Names for each column
    */
   private static final String[] COLUMN_NAMES =
   {
      "", "Name", "Type", "Initial Value", "Input", "Input Prompt", "Output", "Output Prompt"
   };

   private static final String EMPTY_STRING = "";

   /**
    * Undo name for column 0, whose column name is empty; otherwise PREFIX + name gives e.g.
    * "Variable " + "Type" = "Variable Type".
    */
   private static final String COLOR_PREFIX = "Variable Color";
   private static final String PREFIX = "Variable ";

   /**
    * Assigns a color to a variable.
    * @param variable variable assigned to a color
    * @param color associated color
    * @return color returned by the backing model
    */
   protected Color setAssociatedColor(IWFDTVariableDeclaration variable, Color color)
   {
      // With no backing model nothing is stored and null is returned.
      if (model != null)
      {
         return model.setAssociatedColor(variable, color);
      }

      return null;
   }

   /**
    * Gets the color assigned to a variable
    * @param variable
    * @return color associated with variable
    */
   protected Color getAssociatedColor(IWFDTVariableDeclaration variable)
   {
      if (model != null)
      {
         return model.getAssociatedColor(variable);
      }

      return null;
   }

   /**
    * Sets the value for the specified cell in the table
    * @param aValue
    * @param row
    * @param column
    * @return true if the value was changed
    */
   protected boolean setTableValueAt(Object aValue, int row, int column)
   {
      // Becomes true only when a cell value actually changed; that flag drives the table and list
      // events and, in setValueAt, the undo record.
      boolean rValue = false;

      // Get the variable object, if any, for the specified row
      // If there is no variable object associated with this row
      //     no change will be made and false will be returned
      if (isCellEditable(row,column))
      {
         // Any row outside the model yields null, and so does a non-declaration element; the
         // instanceof test then rejects both.
         Object rowObj = getRow(row);
         if (rowObj instanceof IWFDTVariableDeclaration)
         {
            IWFDTVariableDeclaration variable = (IWFDTVariableDeclaration) rowObj;

            // Columns 0 to 7 follow COLUMN_NAMES and COLUMN_CLASSES; -1 addresses the declaration
            // itself and is outside the visible column count.
            switch (column)
            {
               case -1 : //variable
               {

                  // A null value fails every instanceof test below, so null never changes a cell.
                  if (aValue instanceof IWFDTVariableDeclaration &&
                          !variable.equals(aValue))
                  {
                     // Clears the color of the current declaration and gives the color the backing
                     // model returned to the new one; the row element itself is not replaced here.
                     Color color = setAssociatedColor(variable, null);
                     setAssociatedColor((IWFDTVariableDeclaration) aValue, color);

                     rValue = true;
                  }

                  break;
               }

               case 0 ://color
               {
                  if (aValue instanceof Color)
                  {
                     Color color = (Color) aValue;

                     // Also true when no color is assigned yet, because equals(null) is false.
                     if (!color.equals(getAssociatedColor(variable)))
                     {
                        setAssociatedColor(variable, color);
                        rValue = true;
                     }
                  }

                  break;
               }

               case 1 : //name
               {
                  if (aValue instanceof String)
                  {
                     String name = (String) aValue;

                     // Setters run only on a real difference, so an unchanged value fires no event
                     // and records no undo edit. No uniqueness check is made here; isNameUnique is
                     // separate.
                     if (!name.equals(variable.getName()))
                     {
                        variable.setName(name);

                        rValue = true;
                     }
                  }

                  break;
               }

               case 2 : //type
               {
                  if (aValue instanceof ETType)
                  {
                     ETType type = (ETType) aValue;

                     if (!type.equals(variable.getType()))
                     {
                        variable.setType(type);

                        rValue = true;
                     }
                  }

                  break;
               }

               case 3 : //value
               {
                  if (aValue instanceof String)
                  {
                     String value = (String) aValue;

                     // A null current default never equals a String, so it is always replaced.
                     if (!value.equals(variable.getDefaultValue()))
                     {
                        variable.setDefaultValue(value);

                        rValue = true;
                     }
                  }

                  break;
               }

               case 4 : //input
               {
                  if (aValue instanceof Boolean)
                  {
                     boolean input = ((Boolean) aValue).booleanValue();

                     if (input != variable.isInput())
                     {
                        variable.setInput(input);

                        rValue = true;
                     }
                  }

                  break;
               }

               case 5 : //prompt
               {
                  if (aValue instanceof String)
                  {
                     String value = (String) aValue;

                     if (!value.equals(variable.getInputPrompt()))
                     {
                        variable.setInputPrompt(value);

                        rValue = true;
                     }
                  }

                  break;
               }

               case 6 : //output
               {
                  if (aValue instanceof Boolean)
                  {
                     boolean output = ((Boolean) aValue).booleanValue();

                     if (output != variable.isOutput())
                     {
                        variable.setOutput(output);

                        rValue = true;
                     }
                  }

                  break;
               }

               case 7 : //prompt
               {
                  if (aValue instanceof String)
                  {
                     String value = (String) aValue;

                     if (!value.equals(variable.getOutputPrompt()))
                     {
                        variable.setOutputPrompt(value);

                        rValue = true;
                     }
                  }

                  break;
               }
            }
         }
      }

      // The model is non-null here, because rValue is set only after getRow returned a
      // declaration, which needs a model. Both table listeners and list listeners are told of the
      // changed row.
      if (rValue)
      {
         fireTableCellUpdated(row, column);
         model.contentsChanged(row, row);
      }

      return rValue;
   }

   /**
    * Fires the specified undoable edit event if it is useable.
    * @param edit    undoable edit event
    */
   protected void fireUndoableEditEvent(UndoableEdit edit)
   {
      // If there is an edit,
      if (edit != null)
      {
         // Create the event only on demand
         UndoableEditEvent event = null;

         // Get list of listeners
         Object[] eventListeners = listenerList.getListenerList();

         // For each listener,
         for (int i = eventListeners.length - 2; i >= 0; i -= 2)
         {
            // If this is an event listener,
            if (eventListeners[i] == (undoableEditListenerClass == null ? (undoableEditListenerClass = classForName("javax.swing.event.UndoableEditListener")) : undoableEditListenerClass))
            {
               // And the event doesn't exist,
               if (event == null)
               {
                  // Create it
                  event = new UndoableEditEvent(this, edit);
               }

               // Fire the event
               ((UndoableEditListener) eventListeners[i + 1]).undoableEditHappened(event);
            }
         }
      }
   }

   /**
    * Remove an undoable edit event listener.
    * @param listener   undoable edit listener
    */
   public void removeUndoableEditListener(UndoableEditListener listener)
   {
      listenerList.remove((undoableEditListenerClass == null ? (undoableEditListenerClass = classForName("javax.swing.event.UndoableEditListener")) : undoableEditListenerClass), listener);
   }

   /**
    * Add an undoable edit listener.
    * @param listener   undoable edit listener
    */
   public void addUndoableEditListener(UndoableEditListener listener)
   {
      listenerList.add((undoableEditListenerClass == null ? (undoableEditListenerClass = classForName("javax.swing.event.UndoableEditListener")) : undoableEditListenerClass), listener);
   }

   /**
    * Sets the value for the specified cell in the table
    *
    * @param aValue
    * @param row
    * @param column
    */
   public void setValueAt(Object aValue, int row, int column)
   {
      // Read only?
      if (!isCellEditable(row,column))
         return;

      // If there is no variable object associated with this row
      //     no change will be made
      Object rowObj = getRow(row);
      // Rows without a declaration record no undo edit.
      if (!(rowObj instanceof IWFDTVariableDeclaration))
      {
         return;
      }

      // Get the name for this edit
      String name = PREFIX + getColumnName(column);

      if (column == 0)
      {
         name = COLOR_PREFIX;
      }

      // Get the initial state
      Object oldValue = getValueAt(row, column);

      // If the value wasn't changed
      if (!setTableValueAt(aValue, row, column))
      {
         // An unchanged value leaves no undo entry. oldValue is read before the change so undo can
         // restore it.
         return;
      }

      // Fire the significant event
      VariableTableModel$TablePropertyEdit edit = new VariableTableModel$TablePropertyEdit(this, name,
                                                     row, column, oldValue,
                                                     aValue);
      // Fired only after the value is applied. Undo and redo replay through setTableValueAt, so
      // replaying never creates a further edit.
      fireUndoableEditEvent(edit);
   }

   /**
    * Gets the value for the specified cell in the table
    *
    * @param rowIndex
    * @param columnIndex
    * @return value
    */
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      // Null for rows without a declaration and for column indices outside -1 to 7.
      Object rValue = null;

      // Get current row
      Object rowObj = getRow(rowIndex);

      // If there is no variable associated with this row
      //     return null
      if (!(rowObj instanceof IWFDTVariableDeclaration))
      {
         return null;
      }

      // Get the associated variable
      IWFDTVariableDeclaration variable = (IWFDTVariableDeclaration) rowObj;

      // Based on the column
      switch (columnIndex)
      {
         case -1 : //variable
         {
            rValue = variable;
            break;
         }

         case 0 : //color
         {
            rValue = getAssociatedColor(variable);
            break;
         }

         case 1 : //name
         {
            rValue = variable.getName();
            break;
         }

         case 2 : //type
         {
            rValue = variable.getType();
            break;
         }

         case 3 : //value
         {
            rValue = variable.getDefaultValue();
            break;
         }

         case 4 : //input
         {
            // Shared Boolean constants match the Boolean class of columns 4 and 6.
            rValue = variable.isInput() ? Boolean.TRUE : Boolean.FALSE;
            break;
         }

         case 5 : //prompt
         {
            rValue = variable.getInputPrompt();
            break;
         }

         case 6 : //output
         {
            rValue = variable.isOutput() ? Boolean.TRUE : Boolean.FALSE;
            break;
         }

         case 7 : //prompt
         {
            rValue = variable.getOutputPrompt();
            break;
         }
      }

      return rValue;
   }

   /**
    * Determines if the specified cell is editable.
    * @param nRow       row index
    * @param nColumn    column index
    * @return <code>true</code> if specified cell is editable
    */
   public boolean isCellEditable(int nRow, int nColumn)
   {
      // Default
      boolean rValue = false;

      // Every column index passes this check, including -1 for the variable itself
      if (nColumn >= 0 || nColumn < COLUMN_CLASSES.length)
      {
         rValue = true;
      }

      return rValue;
   }

   /**
    * Out-of-range indices, including -1, fall back to AbstractTableModel, which reports Object.
    */
   public Class getColumnClass(int columnIndex)
   {
      Class rValue = null;
      if (columnIndex >= 0 && columnIndex < COLUMN_CLASSES.length)
      {
         rValue = COLUMN_CLASSES[columnIndex];

         if (rValue == null)
         {
            rValue = super.getColumnClass(columnIndex);
         }
      }
      else
      {
         rValue = super.getColumnClass(columnIndex);
      }

      return rValue;
   }

   /**
    * Out-of-range indices fall back to AbstractTableModel's default column names.
    */
   public String getColumnName(int columnIndex)
   {
      String rValue = null;
      if (columnIndex >= 0 && columnIndex < COLUMN_NAMES.length)
      {
         rValue = COLUMN_NAMES[columnIndex];

         if (rValue == null)
         {
            rValue = super.getColumnName(columnIndex);
         }
      }
      else
      {
         rValue = super.getColumnName(columnIndex);
      }

      return rValue;
   }

   /**
    * Gets the number of columns in the table model.
    * @return column count
    */
   public int getColumnCount()
   {
      // Names and classes both hold eight entries; they must stay aligned with the switch cases 0
      // to 7.
      return COLUMN_NAMES.length;
   }

   /**
    * Gets the number of rows in the table model.
    * @return row count
    */
   public int getRowCount()
   {
      int rValue = 0;

      // No backing model means an empty table.
      if (model == null)
      {
         return rValue;
      }

      rValue = model.getSize();

      return rValue;
   }

   /**
    * Gets the nth row in the data model.
    * @param row    row index
    * @return root row
    */
   protected Object getRow(int row)
   {
      Object rowObj = null;

      if (model == null)
      {
         return rowObj;
      }

      // Bounds are checked so callers get null rather than an exception for any out-of-range row.
      if (row < 0 || row >= model.getSize())
      {
         return rowObj;
      }

      rowObj = model.getElementAt(row);

      return rowObj;
   }

   /**
    * Determines if the specified variable name is unique.
    * @param name    variable name
    * @param skipRow row to ignore when determining uniqueness
    * @return <code>true</code> if name is unique
    */
   public boolean isNameUnique(String name, int skipRow)
   {
      // Without a backing model no name counts as unique.
      return model != null ? model.isNameUnique(name, skipRow) : false;
   }

   /**
    * Sets the data model backing this table model.
    * @param m data model
    */
   public void setModel(VariableListModel m)
   {
      // If there is an existing model,
      if (model != null)
      {
         // Remove the listeners
         model.removeListDataListener(modelListener);
      }

      // If the table rows are current
      if (getRowCount() > 0)
      {
         // Remove the rows
         fireTableRowsDeleted(0, getRowCount() - 1);
      }

      // Set the backing model
      model = m;

      // If there is a new model,
      if (model != null)
      {
         // Add listeners
         model.addListDataListener(modelListener);
      }

      // Fire the change event
      fireTableDataChanged();
   }

   /**
    * Turns the checked ClassNotFoundException into an Error so it can be called inside static
    * field initializers.
    */
   static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
