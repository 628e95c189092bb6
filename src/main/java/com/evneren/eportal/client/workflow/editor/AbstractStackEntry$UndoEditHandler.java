/*
 * Adjusts an AbstractStackEntry's modified state from significant edit events: an added or redone
 * edit raises it and an undone edit lowers it, so undoing back to the start balances the earlier
 * increases.
 */
package com.evneren.eportal.client.workflow.editor;

public class AbstractStackEntry$UndoEditHandler
                     implements com.evneren.eportal.client.workflow.editor.event.SignificantEditListener {

    private final AbstractStackEntry entry;

    public void editRedone(com.evneren.eportal.client.workflow.editor.event.SignificantEditEvent sme) {
        this.entry.increaseModifiedState();
    }

    public void editUndone(com.evneren.eportal.client.workflow.editor.event.SignificantEditEvent sme) {
        this.entry.decreaseModifiedState();
    }

    public void editAdded(com.evneren.eportal.client.workflow.editor.event.SignificantEditEvent sme) {
        this.entry.increaseModifiedState();
    }

    protected AbstractStackEntry$UndoEditHandler(AbstractStackEntry entry) {
        super();
        this.entry = entry;
    }
}
