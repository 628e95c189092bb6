package com.evneren.eportal.client.workflow.editor;

import java.awt.Component;

import javax.swing.event.UndoableEditListener;

/**
 * An object that edits the properties of a model and reports the changes as
 * undoable edits.
 */
public interface PropertiesEdit
{


    /** Remove an undoable edit listener. */
    void removeUndoableEditListener( UndoableEditListener l);


    /** Add an undoable edit listener to this editor panel. */
    void addUndoableEditListener( UndoableEditListener l);


    /**
     * Store the model parameters with the settings provided by the user.
     */
    void editProperties();


    /**
     * Notify the editor what component will be the parent of any dialogs.
     */
    void setComponent( Component comp);


    /**
     * Sets the model to view or modify.
     */
    void setModel( EditorModel model);
}
