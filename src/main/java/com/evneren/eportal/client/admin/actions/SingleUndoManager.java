/*
 * Holds at most one undo item: a push replaces any stored item, a pop returns it and empties the
 * slot, and getLastActionStored reads it without removing it. Listeners are kept in a list created
 * on the first add, and the fire methods notify them in the order they were added. Pushing and
 * popping do not fire events themselves, so callers must fire them.
 */
package com.evneren.eportal.client.admin.actions;

import java.util.ArrayList;
import java.util.Iterator;

public class SingleUndoManager implements IUndoManager {
    ArrayList listeners = null;
    IUndo undoAction = null;

    /**
     * Does nothing when no listener has ever been added, because the list is still null.
     */
    public void fireItemPopped(UndoItemsEvent event) {
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((UndoItemsListener) it.next()).itemPopped(event);
            }
        }
    }

    public void fireItemPushed(UndoItemsEvent event) {
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((UndoItemsListener) it.next()).itemPushed(event);
            }
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, and adding does not check for duplicates.
     */
    public void removeUndoItemsListener(UndoItemsListener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    public void pushAction(IUndo undo) {
        this.undoAction = undo;
    }

    /**
     * Returns null when nothing was pushed or the item was already popped, and a second pop also
     * returns null.
     */
    public IUndo popAction() {
        IUndo ret = this.undoAction;
        this.undoAction = null;
        return ret;
    }

    public IUndo getLastActionStored() {
        return this.undoAction;
    }

    public void addUndoItemsListener(UndoItemsListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        this.listeners.add(listener);
    }
}
