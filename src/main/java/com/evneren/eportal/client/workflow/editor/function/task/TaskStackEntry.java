/*
 * Represents an open task editor on the editor stack, wrapping the task in a new DefaultTaskModel
 * for each entry. An entry is either top-level, optionally tied to a directory node, or a child of
 * a parent entry with a reference task. It supplies the title, name and icon shown for the entry,
 * clears the parent procedure's reference when closed or given a node, and reports through manages
 * whether an object is this task or its reference.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.workflow.editor.AbstractStackEntry;
import com.evneren.eportal.client.workflow.editor.StackEntry;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureStackEntry;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.client.SDSContextStaleException;
import com.evneren.swing.IconCache;

import javax.swing.Icon;

public class TaskStackEntry extends AbstractStackEntry {
   private static final Icon ICON;
   private static final String CHILD_POSTFIX = "]";
   private static final String CHILD_PREFIX = " [child of ";
   private static final String TITLE_POSTFIX = "]";
   private static final String TITLE_PREFIX = " [";
   private static final String TITLE_HEADER = "Editing Task: ";

   /**
    * When the parent is a procedure entry, its reference to this task is cleared before the base
    * close runs.
    */
   public void close() {
      if(this.getParent() != null && this.getParent() instanceof ProcedureStackEntry) {
         ProcedureStackEntry parent = (ProcedureStackEntry)this.getParent();
         parent.clearReference(this.getReference());
      }

      super.close();
   }

   /**
    * True when o equals the model's task; for child entries it is also true when the reference is
    * an IWFDTTask equal to o.
    */
   public boolean manages(Object o) {
      boolean managed = this.getTaskModel().getTask().equals(o);
      if(!managed && this.getParent() != null) {
         Object reference = this.getReference();
         if(reference instanceof IWFDTTask) {
            managed = reference.equals(o);
         }
      }

      return managed;
   }

   /**
    * Only assigning a non-null node under a procedure parent clears the parent's reference; a null
    * node goes straight to the superclass.
    */
   public void setNode(ISDSContextNode node) {
      if(node != null && this.getParent() != null && this.getParent() instanceof ProcedureStackEntry) {
         ProcedureStackEntry parent = (ProcedureStackEntry)this.getParent();
         parent.clearReference(this.getReference());
      }

      super.setNode(node);
   }

   /**
    * E.g. name "Approve", task title "Review" and parent "Main" give "Editing Task: Approve
    * [Review] [child of Main]"; the title segment is omitted when the task title is null, the
    * child segment when there is no parent.
    */
   public String getTitle() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("Editing Task: ").append(this.getName());
      String title = this.getTaskModel().getTitle();
      if(title != null) {
         buffer.append(" [").append(title).append("]");
      }

      if(this.getParent() != null) {
         buffer.append(" [child of ").append(this.getParent().getName()).append("]");
      }

      return buffer.toString();
   }

   public Icon getIcon() {
      return ICON;
   }

   /**
    * The directory node's name is preferred; with no node or a stale node the model's name is
    * used.
    */
   public String getName() {
      if(this.getNode() != null) {
         try {
            return this.getNode().getName();
         } catch (SDSContextStaleException e) {
            // stale node: fall back to the model's name
         }
      }

      return this.getTaskModel().getName();
   }

   protected TaskModel getTaskModel() {
      return (TaskModel)this.getModel();
   }

   /**
    * Child-entry constructor: records the parent and the reference task that close, setNode and
    * manages use.
    */
   public TaskStackEntry(TaskEditor editor, IWFDTTask task, StackEntry parent, IWFDTTask reference) {
      super(editor, new DefaultTaskModel(task), parent, reference);
   }

   public TaskStackEntry(TaskEditor editor, IWFDTTask task, ISDSContextNode node) {
      super(editor, new DefaultTaskModel(task), node);
   }

   public TaskStackEntry(TaskEditor editor, IWFDTTask task) {
      super(editor, new DefaultTaskModel(task));
   }

   static {
      // Loaded once at class initialisation and shared by every entry.
      ICON = IconCache.getIcon(TaskStackEntry.class, "tasksmall.gif");
   }
}
