/*
 * Records a change to a task's additional information as an undoable edit. The constructor passes
 * the old and new values to the AbstractEdit base, and setValue writes a value into the TaskModel.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.FunctionPropertiesEdit.AbstractEdit;

/**
 * Undoable change of a task's additional information.
 */
class TaskAdditionalInfoEdit extends AbstractEdit {
   private final TaskPropertiesEditor editor;
   private static final String NAME = "Task Additional Information Edit";

   /**
    * The cast holds because the constructor only accepts a TaskModel.
    */
   protected void setValue(FunctionModel model, String value) {
      TaskModel taskModel = (TaskModel)model;
      taskModel.setAdditionalInfo(value);
   }

   public TaskAdditionalInfoEdit(TaskPropertiesEditor editor, TaskModel model, String oldValue, String newValue) {
      // Qualified superclass call: AbstractEdit is an inner class of FunctionPropertiesEdit, so
      // the given editor becomes the enclosing instance of this edit.
      editor.super("Task Additional Information Edit", model, oldValue, newValue);
      this.editor = editor;
   }
}
