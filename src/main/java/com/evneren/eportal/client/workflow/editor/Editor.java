package com.evneren.eportal.client.workflow.editor;

import javax.swing.JComponent;
import javax.swing.event.UndoableEditListener;

/**
 * An editor to view or modify the data in some aspect of an
 * <code>EditorModel</code>.
 */
public interface Editor
{

    /**
     * Remove the <code>UndoableEditListener</code> object passed to this
     * method so that it no longer receives undoable events.
     */
    void removeUndoableEditListener( UndoableEditListener listener);


    /**
     * Add this <code>UndoableEditListener</code> to this editor.
     */
    void addUndoableEditListener( UndoableEditListener listener);


    /**
     * Edit the properties of the model.
     */
    void editProperties();


    /**
     * Stops any edits in progress.
     */
    void stopEditing();


    /**
     * Notify the editor what model will be used.
     */
    void setModel( EditorModel editModel);


    /**
     * Return the active editor model.
     */
    EditorModel getModel();


    /**
     * Return something that can be placed into a layout of a container. 
     */
    JComponent getEditor();
}
