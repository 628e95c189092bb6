/*
 * Stores a task's instructions as a named edit tied to a TaskPropertiesEditor, writing a given
 * string into the model through setValue.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.FunctionPropertiesEdit.AbstractEdit;

/**
 * Undoable change of a task's instructions.
 */
class TaskInstructionsEdit extends AbstractEdit {
   private final TaskPropertiesEditor editor;
   private static final String NAME = "Task Instructions Edit";

   /**
    * The cast holds because the constructor only accepts a TaskModel.
    */
   protected void setValue(FunctionModel model, String value) {
      TaskModel taskModel = (TaskModel)model;
      taskModel.setInstructions(value);
   }

   public TaskInstructionsEdit(TaskPropertiesEditor editor, TaskModel model, String oldValue, String newValue) {
      // AbstractEdit is an inner class of FunctionPropertiesEdit, so this qualified super call
      // makes the given editor the edit's enclosing instance.
      editor.super("Task Instructions Edit", model, oldValue, newValue);
      this.editor = editor;
   }
}
