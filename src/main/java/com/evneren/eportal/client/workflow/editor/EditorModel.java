package com.evneren.eportal.client.workflow.editor;

import javax.swing.event.ChangeListener;

/**
 * A model of an <code>Editor</code> together with its
 * <code>SignificantUndoManager</code>.
 */
public interface EditorModel
{
    /**
     * In DefaultEditorModel, listeners receive a ChangeEvent whose source is the model.
     */
    public void removeChangeListener( ChangeListener listener);
    public void addChangeListener( ChangeListener listener);

    /**
     * Stop collecting undoable editor events. Close the
     * <code>SignificantUndoManager</code>, removing all references to in-memory
     * objects.
     */
    void close();


    /** @return the model pointer */
    Object getReference();

    /** @return the undo manager */
    SignificantUndoManager getUndoManager();
}
