/*
 * Forwards each undoable edit event it receives to its owning editor's fireUndoEdit, so outside
 * edits join the editor's grouping and listeners.
 */
package com.evneren.eportal.client.workflow.editor;

class AbstractEditor$UndoableDelegate
                     implements javax.swing.event.UndoableEditListener {

    private final AbstractEditor editor;

    public void undoableEditHappened(javax.swing.event.UndoableEditEvent e) {
        this.editor.fireUndoEdit(e);
    }

    AbstractEditor$UndoableDelegate(AbstractEditor editor) {
        super();
        this.editor = editor;
    }
}
