package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.directory.client.ISDSContextNode;

import javax.swing.Icon;

/**
 * One entry of the builder's stack: a workflow or task being edited, with its editor and model,
 * the directory node it is stored at, and the parent entry it was opened from as a private
 * function.
 */
public interface StackEntry
{

    /** @return the editor that shows this entry */
    Editor getEditor();

    /** @return the model edited through this entry */
    EditorModel getModel();

    /** @return the icon shown in the stack */
    Icon getIcon();

    /** @return the name shown in the stack */
    String getName();

    /** @return the node the entry is stored at, or <code>null</code> if never saved */
    ISDSContextNode getNode();

    /**
     * Attach the node the entry is stored at.
     */
    void setNode( ISDSContextNode node);

    /** @return the parent entry, or <code>null</code> for a root entry */
    StackEntry getParent();

    /** @return the original object a child entry edits a copy of */
    Object getReference();

    boolean isModified();

    void increaseModifiedState();

    void clearModifiedState();

    /**
     * @return <code>true</code> if this entry edits the given object
     */
    boolean manages( Object resource);

    /**
     * Release the model and every reference held by the entry.
     */
    void close();
}
