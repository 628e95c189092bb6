package com.evneren.eportal.client.workflow.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A default implementation of <code>EditorModel</code> with
 * a <code>SignificantUndoManager</code>.  Subclasses
 * may store model specific information in the reference.
 */
public class DefaultEditorModel implements EditorModel {


    // ---------------------------------------------------------
    // Fields
    // ---------------------------------------------------------

    private Object reference;
    /**
     * Null once close has run, so getUndoManager returns null from then on.
     */
    private SignificantUndoManager undoManager;
    protected ChangeEvent changeEvent;
    /**
     * The initializer runs before the constructor body, so the listener list exists even if the
     * constructor throws.
     */
    protected EventListenerList listenerList; { listenerList = new EventListenerList(); }


    // ---------------------------------------------------------
    // Protected methods
    // ---------------------------------------------------------

    /**
     * Notifies all listeners that have registered interest for
     * notification on this event type.  The event instance
     * is lazily created using the model itself.
     */
    protected void fireChangeEvent() {
        // One event is reused for every notification, because its only state is the source model.
        if (changeEvent == null) {
            changeEvent = new ChangeEvent(this);
        }
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i]==ChangeListener.class) {
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }


    // ---------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------

    /**
     * Removes a <code>ChangeListener</code> from the model.
     * @param l the <code>ChangeListener</code> to remove
     */
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }


    /**
     * Adds a <code>ChangeListener</code> to the model.
     * @param l the <code>ChangeListener</code> to add
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }


    /**
     * Closes the model, ending and discarding the undo manager
     * and releasing the reference.
     */
    public void close() {
        // Ends and then discards the undo manager. After this the model holds neither manager nor
        // reference, so close may run only once.
        undoManager.end();
        undoManager.die();
        undoManager = null;
        reference = null;
    }


    /**
     * Returns the model reference object.
     * @return the model reference
     */
    public Object getReference() {
        return reference;
    }

    /**
     * Returns the <code>SignificantUndoManager</code>.
     * @return the model's undo manager
     */
    public SignificantUndoManager getUndoManager() {
        return undoManager;
    }


// --Constructors---------------------------------------

    /**
     * Constructs an editor model for the specified data.
     * @param obj the required model reference object.
     */
    public DefaultEditorModel(Object obj) {

        // The reference is required; a null fails here, not later in getReference callers.
        if (obj == null) {
            throw new IllegalArgumentException(
                "Model data may not be null");
        }

        reference = obj;
        // Each model gets its own undo manager, so undo history is kept per model.
        undoManager = new SignificantUndoManager();
    }

}
