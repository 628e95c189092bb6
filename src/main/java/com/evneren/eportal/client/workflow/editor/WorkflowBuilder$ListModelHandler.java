/*
 * Keeps the editor area in step with the combo box model of open entries. On a selection change it
 * shows the card for the selected entry's editor, or the procedure editor when nothing is
 * selected. It also points the global undo manager at that entry's undo manager and moves the
 * significant-edit listener over from the previously selected entry. Adding or removing items
 * enables or disables the combo box and the builder's actions.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.client.workflow.editor.event.SignificantEditListener;
import com.evneren.swing.undo.UndoEditManager;

import java.awt.CardLayout;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class WorkflowBuilder$ListModelHandler implements ListDataListener
{
	public WorkflowBuilder$ListModelHandler(WorkflowBuilder builder)
	{
		this.builder = builder;
		listener = new WorkflowBuilder$UndoEditHandler(builder, null);
	}

	public void contentsChanged(ListDataEvent e)
	{
		StackEntry entry = (StackEntry)((ComboBoxModel)e.getSource()).getSelectedItem();
		Editor editor = null;
		
		if (entry == null) {
			editor = WorkflowBuilder.getProcedureEditor(builder);
			UndoEditManager.getInstance().setCurrentManager(null);
		}
		else {
			editor = entry.getEditor();
			editor.stopEditing();
			editor.setModel(entry.getModel());
			UndoEditManager.getInstance().setCurrentManager(entry.getModel().getUndoManager());
		}

		CardLayout cl = (CardLayout)WorkflowBuilder.getCardPanel(builder).getLayout();
		cl.show(WorkflowBuilder.getCardPanel(builder), editor.getClass().getName());

		// Releases the old editor only when the editor instance changes or the selection is
		// cleared; when entries share one editor, that editor is kept because its model was
		// already swapped above.
		if (entry == null || editor != lastEditor) {
			if (lastEditor != null) {
				lastEditor.stopEditing();
				lastEditor.setModel(null);
			}
			lastEditor = entry == null ? null : editor;
		}
	
		// The listener is moved only on a real change of entry, so the same undo manager never
		// gets it registered twice.
		if (entry != lastEntry) {
			if (lastEntry != null && lastEntry.getModel() != null)
				lastEntry.getModel().getUndoManager().removeSignificantEditListener(listener);
			lastEntry = entry;
			if (entry != null && entry.getModel() != null)
				entry.getModel().getUndoManager().addSignificantEditListener(listener);
		}

		WorkflowBuilder.refreshComboFont(builder);
	}

	public void intervalAdded(ListDataEvent e)
	{
		// Enabling is skipped if the model is still empty; intervalRemoved mirrors this and
		// disables only once the size drops to zero.
		if (((ComboBoxModel)e.getSource()).getSize() <= 0) {
			return;
		}

		WorkflowBuilder.getComboBox(builder).setEnabled(true);

		builder.updateActions(true);
	}

	public void intervalRemoved(ListDataEvent e)
	{
		if (((ComboBoxModel)e.getSource()).getSize() >= 1) return;

		WorkflowBuilder.getComboBox(builder).setEnabled(false);

		builder.updateActions(false);
	}

	private final WorkflowBuilder builder;
	private StackEntry lastEntry;
	private SignificantEditListener listener;
	private Editor lastEditor;
}
