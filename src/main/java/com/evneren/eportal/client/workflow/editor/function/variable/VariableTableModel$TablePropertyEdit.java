package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;
import com.evneren.swing.undo.PropertyEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
       * Table property edit
       */
public class VariableTableModel$TablePropertyEdit extends PropertyEdit
  implements SignificantEdit
{
    
   /**
    * Table properties edit constructor.
    * @param tableModel owning table model
    * @param name       name
    * @param row        table row
    * @param column     table column
    * @param preState   pre-state
    * @param postState  post-state
    */
   public VariableTableModel$TablePropertyEdit(VariableTableModel tableModel, String name, int row, int column,
                               Object preState, Object postState)
   {
      // Row and column are indices fixed at creation; undo and redo act on whatever row holds that
      // index at that time.
      super(name, preState, postState);

      owner = tableModel;
      this.row = row;
      this.column = column;
   }
    
   /**
    * Name, states, and row/column
    * @return undoable edit string
    */
   public String toString()
   {
      // Name, states, and row/column
      StringBuffer buf = new StringBuffer(super.toString());
      buf.append(" row: ").append(row).append(" column: ").append(column);
    
      return buf.toString();
   }
    
   /**
    * Redo.
    * @throws javax.swing.undo.CannotRedoException
    */
   public void redo()
     throws CannotRedoException
   {
      // The superclass call runs first, so if it throws, the cell is left untouched.
      super.redo();
      // setTableValueAt is used instead of setValueAt so replaying does not fire another undoable
      // edit.
      owner.setTableValueAt(getPostState(), row, column);
   }
    
   /**
    * Undo.
    * @throws javax.swing.undo.CannotUndoException
    */
   public void undo()
     throws CannotUndoException
   {
      super.undo();
      // Restores the value read before the original change.
      owner.setTableValueAt(getPreState(), row, column);
   }

   private final VariableTableModel owner;
   protected int column;
   protected int row;
}
