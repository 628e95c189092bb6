package com.evneren.eportal.client.workflow.editor.function.variable;

import com.evneren.awt.dnd.DragHandler;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;

import javax.swing.JTable;

/**
 * Drags the variable declaration of the row under the drag origin out of a variable table, so it
 * can be dropped on a step's or link's input or output. Column -1 of the table model gives the
 * declaration itself.
 */
class VariableTable$MyDragHandler implements DragHandler
{

   /**
    * A drag starts only on a row holding a declaration, and not while a cell is being edited.
    */
   public boolean isStartDragOk(DragGestureEvent e)
   {
      JTable table = (JTable) e.getComponent();

      if (table.isEditing())
      {
         return false;
      }

      return getVariable(e) != null;
   }

   public Transferable getTransferable(DragGestureEvent e)
   {
      IWFDTVariableDeclaration variable = getVariable(e);

      if (variable == null)
      {
         return null;
      }

      return new VariableTransferable(variable);
   }

   private IWFDTVariableDeclaration getVariable(DragGestureEvent e)
   {
      JTable table = (JTable) e.getComponent();
      Point origin = e.getDragOrigin();
      int row = table.rowAtPoint(origin);

      if (row == -1)
      {
         return null;
      }

      Object o = table.getModel().getValueAt(row, -1);

      if (o instanceof IWFDTVariableDeclaration)
      {
         return (IWFDTVariableDeclaration) o;
      }

      return null;
   }

   VariableTable$MyDragHandler()
   {
   }
}
