/*
 * Adds task fields to the base function properties editor: a description text area plus two HTML
 * editor tabs, one for instructions and one for additional information. initializeDisplay loads
 * the three values from a TaskModel or clears them, countChanges counts fields whose editor
 * content differs from the model, and commitChanges fires one undoable edit per changed field
 * carrying old and new values. Each of these calls its superclass first and handles task fields
 * only when the model is a TaskModel.
 */
package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.workflow.editor.function.FunctionPropertiesEdit;
import com.evneren.swing.text.html.HTMLEditor;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TaskPropertiesEditor extends FunctionPropertiesEdit {
   private JTextArea description;
   private HTMLEditor addlInfo;
   private HTMLEditor instruction;

   /**
    * Each changed field gets its own edit: changing description and instructions but not
    * additional info fires a TaskDescriptionEdit and a TaskInstructionsEdit and nothing for
    * additional info. Old values are read from the model before any edit is fired.
    */
   protected void commitChanges() {
      super.commitChanges();
      if(this.model instanceof TaskModel) {
         TaskModel taskModel = (TaskModel)this.model;
         String oldDescription = taskModel.getDescription();
         String oldInstructions = taskModel.getInstructions();
         String oldAdditionalInfo = taskModel.getAdditionalInfo();
         String newDescription = this.getDescriptionText();
         String newInstructions = this.getInstructionBody();
         String newAdditionalInfo = this.getAdditionalInfoBody();
         if(!equals(oldDescription, newDescription)) {
            this.fireUndoEdit(new TaskDescriptionEdit(this, taskModel, oldDescription, newDescription));
         }

         if(!equals(oldInstructions, newInstructions)) {
            this.fireUndoEdit(new TaskInstructionsEdit(this, taskModel, oldInstructions, newInstructions));
         }

         if(!equals(oldAdditionalInfo, newAdditionalInfo)) {
            this.fireUndoEdit(new TaskAdditionalInfoEdit(this, taskModel, oldAdditionalInfo, newAdditionalInfo));
         }
      }

   }

   /**
    * Adds one per differing task field to the base count; e.g. a base count of 1 with only the
    * instructions changed returns 2. The description is read through the base model reference, the
    * other two through the TaskModel cast.
    */
   protected int countChanges() {
      int changes = super.countChanges();
      if(this.model instanceof TaskModel) {
         TaskModel taskModel = (TaskModel)this.model;
         if(!equals(this.model.getDescription(), this.getDescriptionText())) {
            ++changes;
         }

         if(!equals(taskModel.getInstructions(), this.getInstructionBody())) {
            ++changes;
         }

         if(!equals(taskModel.getAdditionalInfo(), this.getAdditionalInfoBody())) {
            ++changes;
         }
      }

      return changes;
   }

   /**
    * For a non-task model all three editors are cleared with null.
    */
   protected void initializeDisplay() {
      super.initializeDisplay();
      if(this.model instanceof TaskModel) {
         TaskModel taskModel = (TaskModel)this.model;
         this.description.setText(this.model.getDescription());
         this.instruction.setBody(taskModel.getInstructions());
         this.addlInfo.setBody(taskModel.getAdditionalInfo());
      } else {
         this.description.setText((String)null);
         this.instruction.setBody((String)null);
         this.addlInfo.setBody((String)null);
      }

   }

   /**
    * Replaces the base description component with a titled panel; the 30-column, 10-row
    * word-wrapped area sits in the North slot, so it keeps its preferred height.
    */
   protected JComponent createDescription() {
      this.description = new JTextArea();
      this.description.setColumns(30);
      this.description.setRows(10);
      this.description.setLineWrap(true);
      this.description.setWrapStyleWord(true);
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createTitledBorder("Description"));
      panel.add(new JScrollPane(this.description), "North");
      return panel;
   }

   /**
    * The two HTML tabs are appended to the base's tabbed pane after super.createUI, so they follow
    * any tabs it adds.
    */
   protected void createUI() {
      super.createUI();
      this.instruction = new HTMLEditor();
      this.addlInfo = new HTMLEditor();
      JPanel instructionPanel = new JPanel();
      instructionPanel.setLayout(new BorderLayout());
      instructionPanel.add(this.instruction.getToolbar(), "North");
      instructionPanel.add(new JScrollPane(this.instruction.getEditor()), "Center");
      JPanel addlInfoPanel = new JPanel();
      addlInfoPanel.setLayout(new BorderLayout());
      addlInfoPanel.add(this.addlInfo.getToolbar(), "North");
      addlInfoPanel.add(new JScrollPane(this.addlInfo.getEditor()), "Center");
      this.pane.addTab("Instructions", null, instructionPanel, "Edit Instructions");
      this.pane.addTab("Additional Information", null, addlInfoPanel, "Edit Additional Information");
   }

   /**
    * These getters read live editor content; countChanges and commitChanges both use them, so
    * counting and committing compare the same values.
    */
   private String getAdditionalInfoBody() {
      return this.addlInfo.getBody();
   }

   private String getInstructionBody() {
      return this.instruction.getBody();
   }

   private String getDescriptionText() {
      return this.description.getText();
   }
}
