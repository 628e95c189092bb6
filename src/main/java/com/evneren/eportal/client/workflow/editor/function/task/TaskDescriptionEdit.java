/*
 * Records a task description change as an undoable edit. The editor is the enclosing instance, and
 * setValue writes the value directly into the model.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.FunctionPropertiesEdit.AbstractEdit;

/**
 * Undoable description change. Description lives on FunctionModel, so no cast is needed.
 */
class TaskDescriptionEdit extends AbstractEdit {
   private final TaskPropertiesEditor editor;
   private static final String NAME = "Task Description Edit";

   protected void setValue(FunctionModel model, String value) {
      model.setDescription(value);
   }

   public TaskDescriptionEdit(TaskPropertiesEditor editor, FunctionModel model, String oldValue, String newValue) {
      // The editor is the enclosing instance required by the inner AbstractEdit base.
      editor.super("Task Description Edit", model, oldValue, newValue);
      this.editor = editor;
   }
}
