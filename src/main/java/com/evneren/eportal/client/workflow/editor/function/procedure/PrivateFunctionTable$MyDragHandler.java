package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.awt.dnd.DragHandler;
import com.evneren.eportal.client.workflow.editor.function.FunctionTransferable;
import com.evneren.eportal.component.workflow.IWFDTFunction;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;

import javax.swing.JTable;

/**
 * Drags the private workflow or task of the row under the drag origin onto the procedure graph,
 * where it becomes a step. Column -1 of the table model gives the function itself.
 */
class PrivateFunctionTable$MyDragHandler implements DragHandler
{

  /**
   * A drag starts only on a row holding a function, and not while a name is being edited.
   */
  public boolean isStartDragOk(DragGestureEvent e)
  {
    JTable table = (JTable)e.getComponent();
    if(table.isEditing())
    {
      return false;
    }
    return getFunction(e) != null;
  }

  public Transferable getTransferable(DragGestureEvent e)
  {
    IWFDTFunction function = getFunction(e);
    if(function == null)
    {
      return null;
    }
    return new FunctionTransferable(function);
  }

  private IWFDTFunction getFunction(DragGestureEvent e)
  {
    JTable table = (JTable)e.getComponent();
    Point origin = e.getDragOrigin();
    int row = table.rowAtPoint(origin);
    if(row == -1)
    {
      return null;
    }
    Object o = table.getModel().getValueAt(row, -1);
    if(o instanceof IWFDTFunction)
    {
      return (IWFDTFunction)o;
    }
    return null;
  }

  PrivateFunctionTable$MyDragHandler()
  {
  }
}
