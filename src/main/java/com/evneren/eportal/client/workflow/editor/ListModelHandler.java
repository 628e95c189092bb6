/*
 * Listens to the combo box model that holds the stack of open entries. On a selection change it
 * shows the matching editor card, binds the entry's model to its editor, and makes that model's
 * undo manager current. It also moves the shared UndoEditHandler onto the selected entry's undo
 * manager. The previous editor and entry are remembered so that each one is detached once.
 * Additions and removals enable or disable the combo box and the builder's actions, depending on
 * whether any entry remains.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.client.workflow.editor.event.SignificantEditListener;
import com.evneren.swing.undo.UndoEditManager;

import java.awt.CardLayout;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ListModelHandler implements ListDataListener
{

    final WorkflowBuilder owner;

    private SignificantEditListener listener;

    private StackEntry lastEntry;

    private Editor lastEditor;

    public void contentsChanged(ListDataEvent event)
    {
        Editor editor;
        // contentsChanged is handled as a selection change; the selected item is cast to
        // StackEntry and is null when nothing is selected.
        StackEntry entry = (StackEntry) ((ComboBoxModel) event.getSource()).getSelectedItem();
        if (entry == null)
        {
            // With no selection the builder's pEditor card is shown and no undo manager is
            // current.
            editor = owner.pEditor;
            UndoEditManager.getInstance().setCurrentManager(null);
        }
        else
        {
            editor = entry.getEditor();
            // Any edit in progress is stopped before the editor is switched to the selected
            // entry's model.
            editor.stopEditing();
            editor.setModel(entry.getModel());
            UndoEditManager.getInstance().setCurrentManager(entry.getModel().getUndoManager());
        }
        ((CardLayout) owner.cardPanel.getLayout()).show(owner.cardPanel, editor.getClass().getName());
        // The card shown above is looked up by the editor's class name, so each editor card has to
        // be registered under that name. When the selection clears or moves to a different editor,
        // the previous editor stops editing and drops its model; a reused editor keeps the model
        // that setModel just gave it.
        if (entry == null || editor != lastEditor)
        {
            if (lastEditor != null)
            {
                lastEditor.stopEditing();
                lastEditor.setModel(null);
            }
            // lastEditor becomes null rather than pEditor when nothing is selected, so pEditor is
            // never detached on a later change.
            lastEditor = (entry == null ? null : editor);
        }

        // The one listener is removed from the old entry's undo manager before it is added to the
        // new one, so significant edits refresh the combo font only for the selected entry.
        if (entry != lastEntry)
        {
            if (lastEntry != null && lastEntry.getModel() != null)
            {
                lastEntry.getModel().getUndoManager().removeSignificantEditListener(listener);
            }

            lastEntry = entry;
            if (entry != null && entry.getModel() != null)
            {
                entry.getModel().getUndoManager().addSignificantEditListener(listener);
            }
        }

        owner.updateComboFont();
    }

    public void intervalRemoved(ListDataEvent event)
    {
        // Disabling happens only when the last entry is removed; a removal that leaves at least
        // one entry changes nothing.
        if (((ComboBoxModel) event.getSource()).getSize() >= 1)
        {
            return;
        }
        owner.comboBox.setEnabled(false);
        owner.updateActions(false);
    }

    public void intervalAdded(ListDataEvent event)
    {
        // Runs after every addition that leaves the model non-empty, not only the first one, for
        // example when going from 0 to 1 entries and again from 1 to 2.
        if (((ComboBoxModel) event.getSource()).getSize() <= 0)
        {
            return;
        }
        owner.comboBox.setEnabled(true);
        owner.updateActions(true);
    }

    public ListModelHandler(WorkflowBuilder builder)
    {
        owner = builder;
        listener = new UndoEditHandler(builder);
    }
}
