/*
 * Table model that shows a caller-supplied list of workflow functions, one function per row. It
 * reads the name, title and description from each function, chooses the icon by function type, and
 * keeps each row's editing flag in a BitSet indexed by row. User edits enter through setValueAt,
 * which writes the value via setTableValueAt and then sends a TablePropertyEdit to registered
 * UndoableEditListeners. Undo and redo write back through setTableValueAt, so replaying an edit
 * creates no new event. The name editor calls isNameUnique to reject duplicate names.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.swing.IconCache;
import com.evneren.swing.undo.PropertyEdit;

import java.util.BitSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class PrivateFunctionModel extends AbstractTableModel
{
   /**
    * Bits are tied to row positions, not to the function objects, so a flag stays at its index if
    * list entries move.
    */
   private BitSet
      editSet;

   private Icon
      taskIcon,
      procedureIcon;

   /**
    * The list is held by reference; rows are read from it directly, and the column -1 case writes
    * into it with list.set.
    */
   private List
      list;

   /**
    * Index order must match COLUMN_NAMES and the switch cases in getValueAt and setTableValueAt.
    */
   private static final Class
      COLUMN_CLASSES[] =
      {
         Boolean.class, Icon.class, String.class, String.class, String.class
      };

   private static final String
      COLUMN_NAMES[] =
      {
         "Editing", "Icon", "Name", "Title", "Description"
      },

      EMPTY_STRING     = "",
      TASK_PREFIX      = "Private Task ",
      WORKFLOW_PREFIX  = "Private Workflow ",
      SIMPLE_PREFIX    = "Private ";

   /**
    * The edit records the row and column together with the old and new values. undo and redo call
    * setTableValueAt rather than setValueAt, so replaying does not fire another undoable edit.
    */
   public class TablePropertyEdit extends PropertyEdit
   {
      protected int
         column,
         row;

      public String toString()
      {
         return super.toString() + " row: " + row + " column: " + column;
      }

      public void redo()
         throws CannotRedoException
      {
         super.redo();
         setTableValueAt(getPostState(), row, column);
      }

      public void undo()
         throws CannotUndoException
      {
         super.undo();
         setTableValueAt(getPreState(), row, column);
      }

      public TablePropertyEdit(
         String      name,
         int         row,
         int         column,
         Object      preState,
         Object      postState)
      {
         super(name, preState, postState);
         this.row    = row;
         this.column = column;
      }
   }

   /**
    * EventListenerList stores its entries as (class, listener) pairs, so the loop steps by two
    * from the end. One event is built lazily and shared by every matching listener, and a null
    * edit sends nothing.
    */
   protected void fireUndoableEditEvent(UndoableEdit edit)
   {
      if (edit != null)
      {
         UndoableEditEvent
            e = null;

         Object[]
            listeners = listenerList.getListenerList();

         for (int i = listeners.length - 2; i >= 0; i -= 2)
         {
            if (listeners[i] == UndoableEditListener.class)
            {
               if (e == null)
                  e = new UndoableEditEvent(this, edit);

               ((UndoableEditListener)listeners[i + 1])
                  .undoableEditHappened(e);
            }
         }
      }
   }

   /**
    * Removes a listener for UndoableEditEvents
    */
   public void removeUndoableEditListener(UndoableEditListener l)
   {
      listenerList.remove(UndoableEditListener.class, l);
   }

   /**
    * Adds an UndoableEditListener for receiving UndoableEditEvents
    */
   public void addUndoableEditListener(UndoableEditListener l)
   {
      listenerList.add(UndoableEditListener.class, l);
   }

   /**
    * The edit's name is a type prefix plus the column name; for example, a procedure row in column
    * 2 gives "Private Workflow Name".
    */
   public void setValueAt(Object value, int row, int column)
   {
      if (!isCellEditable(row, column))
         return;

      Object o = getRow(row);

      if (!(o instanceof IWFDTFunction))
         return;

      String
         requestName;

      // Procedures are tested before tasks, so an object implementing both gets the workflow
      // prefix.
      if (o instanceof IWFDTProcedure)
         requestName = WORKFLOW_PREFIX;
      else if (o instanceof IWFDTTask)
         requestName = TASK_PREFIX;
      else
         requestName = SIMPLE_PREFIX;

      requestName += getColumnName(column);

      // The old value must be read before the write; otherwise the undo state would equal the new
      // value.
      Object
         oldValue = getValueAt(row, column);

      // No event is fired when the write changed nothing, so repeated identical values add nothing
      // to the undo history.
      if (!setTableValueAt(value, row, column))
         return;

      fireUndoableEditEvent(
         new TablePropertyEdit(
            requestName, row, column, oldValue, value));
   }
   
   /**
    * Returns true only when the stored value actually changed. A wrong value type, an equal value
    * or an unknown column returns false.
    */
   protected boolean setTableValueAt(Object value, int row, int column)
   {
      boolean
         result = false;

      // With isCellEditable as written, only column 2 passes this guard, so undo and redo can
      // change only names.
      if (!isCellEditable(row, column))
         return result;

      Object
         o = getRow(row);

      if (o instanceof IWFDTFunction)
      {
         IWFDTFunction
            function = (IWFDTFunction)o;

         // Column -1 is the function itself, the rest follow COLUMN_NAMES
         switch(column)
         {
            // Column -1 addresses the whole function object; the replacement is stored only if it
            // is a function that differs by equals.
            case -1:
               if (
                  value instanceof IWFDTFunction &&
                  !function.equals(value))
               {
                  list.set(row, value);
                  result = true;
               }
               break;

            case 0:
               if (value instanceof Boolean)
               {
                  boolean
                     b = ((Boolean)value).booleanValue();

                  if (b != editSet.get(row))
                  {
                     if (b)
                        editSet.set(row);
                     else
                        editSet.clear(row);
                     result = true;
                  }
               }
               break;

            case 1:
               if (value instanceof Icon)
               {
               }
               break;

            case 2:
               if (value instanceof String)
               {
                  String
                     newValue = (String)value;

                  // Setting the same name again, for example "a" to "a", leaves result false, and
                  // no update is fired.
                  if (!newValue.equals(function.getName()))
                  {
                     function.setName(newValue);
                     result = true;
                  }
               }
               break;

            case 3:
               if (value instanceof String)
               {
                  String
                     newValue = (String)value;

                  if (!newValue.equals(function.getTitle()))
                  {
                     function.setTitle(newValue);
                     result = true;
                  }
               }
               break;

            case 4:
               if (value instanceof String)
               {
                  String
                     newValue = (String)value;

                  if (!newValue.equals(function.getDescription()))
                  {
                     function.setDescription(newValue);
                     result = true;
                  }
               }
               break;
         }
      }

      // Only the changed cell is repainted, and only after a real change.
      if (result)
         fireTableCellUpdated(row, column);

      return result;
   }

   /**
    * Column -1 returns the function itself. A row outside the list or an unknown column yields
    * null.
    */
   public Object getValueAt(int row, int column)
   {
      Object
         result = null,
         o = getRow(row);

      if (o instanceof IWFDTFunction)
      {
         IWFDTFunction
            function = (IWFDTFunction)o;

         switch(column)
         {
            case -1:
               result = function;
               break;

            case 0:
               result = editSet.get(row)?Boolean.TRUE:Boolean.FALSE;
               break;

            case 1:
               // Any function that is not a procedure gets the task icon.
               result = (function instanceof IWFDTProcedure)?
                           procedureIcon:
                           taskIcon;
               break;

            case 2:
               result = function.getName();
               break;

            case 3:
               result = function.getTitle();
               break;

            case 4:
               result = function.getDescription();
               break;
         }
      }

      return result;
   }

   public boolean isCellEditable(int row, int col)
   {
      return (col == 2);
   }

   public Class getColumnClass(int column)
   {
      // For an out-of-range index the call falls back to AbstractTableModel, which returns
      // Object.class.
      if (column < 0 || column >= COLUMN_CLASSES.length)
         return super.getColumnClass(column);
      Class
         result = COLUMN_CLASSES[column];

      return (result == null) ? super.getColumnClass(column) : result;
   }

   public String getColumnName(int column)
   {
      // For an out-of-range index the call falls back to AbstractTableModel's spreadsheet-style
      // letter names.
      if (column < 0 || column >= COLUMN_NAMES.length)
         return super.getColumnName(column);
      String
         result = COLUMN_NAMES[column];

      return (result == null) ? super.getColumnName(column) : result;
   }

   public int getColumnCount()
   {
      return COLUMN_NAMES.length;
   }

   public int getRowCount()
   {
      return (list == null) ? 0 : list.size();
   }

   /**
    * A null or empty name is never unique. The comparison is exact and case-sensitive, and it
    * skips rowBeingEdited. With rows named "a" and "b", editing row 0 to "b" gives false, while
    * keeping "a" gives true.
    */
   public boolean isNameUnique(String name, int rowBeingEdited)
   {
      boolean
         result = false;

      if (name == null || EMPTY_STRING.equals(name))
         return result;

      result = true;

      for (int i = getRowCount() - 1; i >= 0; i--)
      {
         if (i != rowBeingEdited)
         {
            Object o = getRow(i);

            if (o instanceof IWFDTFunction)
            {
               if (name.equals(((IWFDTFunction)o).getName()))
               {
                  result = false;
                  break;
               }
            }
         }
      }

      return result;
   }

   /**
    * A null list or an out-of-range index gives null, so callers can probe any index without an
    * exception.
    */
   public Object getRow(int row)
   {
      return (list == null || row < 0 || row >= list.size()) ?
          null: list.get(row);
   }

   /**
    * The row is found with indexOf, which uses equals and takes the first match. A key not in the
    * list is ignored. Only column 0 is repainted, and no undoable edit is fired.
    */
   public void markEntryAsEdited(Object key, boolean editing)
   {
      if (list == null || key == null)
         return;

      int
         row = list.indexOf(key);

      if (row == -1)
         return;

      if (editing)
         editSet.set(row);
      else
         editSet.clear(row);

      fireTableCellUpdated(row, 0);
   }

   /**
    * Returns false when the list or the key is null, or when the key is not found.
    */
   public boolean isEntryMarkedAsEdited(Object key)
   {
      boolean
         result = false;

      if (list != null && key != null)
      {
         int
            row = list.indexOf(key);

         if (row != -1)
            result = editSet.get(row);
      }

      return result;
   }

   /**
    * A null list is allowed and gives zero rows. All rows start unmarked, and the icons are loaded
    * relative to this class through IconCache.
    */
   public PrivateFunctionModel(List list)
   {
      this.list = list;

      editSet = new BitSet();

      procedureIcon
         = IconCache.getIcon(getClass(), "proceduresmall.gif");

      taskIcon
         = IconCache.getIcon(getClass(), "images/tasksmall.gif");
   }
}
