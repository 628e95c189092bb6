package com.evneren.eportal.client.workflow.editor.function.variable;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Relays list-model events to the owning table model as row events. List indices pass through
 * unchanged, so list element i is table row i.
 */
public class VariableTableModel$ListDataHandler
  implements ListDataListener
{
    
   /**
    * Contents changed
    * @param event model change event
    */
   public void contentsChanged(ListDataEvent event)
   {
      owner.fireTableRowsUpdated(event.getIndex0(), event.getIndex1());
   }
    
   /**
    * Interval of records removed
    * @param event model change event
    */
   public void intervalRemoved(ListDataEvent event)
   {
      owner.fireTableRowsDeleted(event.getIndex0(), event.getIndex1());
   }
    
   /**
    * Interval of records added
    * @param event model change event
    */
   public void intervalAdded(ListDataEvent event)
   {
      owner.fireTableRowsInserted(event.getIndex0(), event.getIndex1());
   }

   protected VariableTableModel$ListDataHandler(VariableTableModel tableModel)
   {
      owner = tableModel;
   }

   /**
    * Final, so the handler stays bound to the table model that created it.
    */
   private final VariableTableModel owner;
}
