/*
 * Supplies shared undo handling for editors: edits from subclasses or from a lazily built
 * PropertiesEdit pass through fireUndoEdit, which either adds them to an open group or notifies
 * registered UndoableEditListeners. Calls to beginGroupEdit and endGroupEdit must pair up; the
 * outermost pair opens one SignificantCompoundEdit and fires it as a single edit when closed.
 */
package com.evneren.eportal.client.workflow.editor;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public abstract class AbstractEditor implements Editor {

    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Depth of open groups; while it is above zero, fired edits go into compoundEdit instead of to
     * listeners.
     */
    private int updateLevel;
    private EditorModel model;
    private CompoundEdit compoundEdit;
    private PropertiesEdit propertiesEdit;
    protected AbstractEditor$UndoableDelegate undoableEditListenerDelegate =
        new AbstractEditor$UndoableDelegate(this);


    protected UndoableEditListener getUndoDelegate() {
        return undoableEditListenerDelegate;
    }

    /**
     * Only the outermost call, paired with the first beginGroupEdit, ends and fires the compound
     * edit.
     */
    protected void endGroupEdit() {
        updateLevel--;
        if (updateLevel > 0) {
            return;
        }
        // Reset before firing so the compound edit passes the level check in fireUndoEdit and
        // reaches listeners instead of being added to itself.
        updateLevel = 0;
        compoundEdit.end();
        fireUndoEdit(compoundEdit);
        compoundEdit = null;
    }

    /**
     * Only the outermost call creates the compound edit, so nested groups add to the same one.
     */
    protected void beginGroupEdit() {
        if (updateLevel == 0) {
            compoundEdit = new SignificantCompoundEdit();
        }
        updateLevel++;
    }


    protected void fireUndoEdit(UndoableEditEvent ue) {
        if (ue == null) {
            return;
        }

        // Inside a group only the event's edit is kept; the event itself is dropped.
        if (updateLevel > 0) {
            compoundEdit.addEdit(ue.getEdit());
            return;
        }
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Entries come in class and listener pairs, hence the step of two.
            if (listeners[i] == UndoableEditListener.class) {
                ((UndoableEditListener) listeners[i+1]).undoableEditHappened(ue);
            }
        }
    }

    protected void fireUndoEdit(UndoableEdit undoableEdit) {
        if (undoableEdit == null) {
            return;
        }
        if (updateLevel > 0) {
            compoundEdit.addEdit(undoableEdit);
            return;
        }
        fireUndoEdit(new UndoableEditEvent(this, undoableEdit));
    }

    /**
     * Built once, attached to the editor component and to the undo delegate so its edits enter
     * fireUndoEdit.
     */
    protected PropertiesEdit getPropertiesEdit() {
        if (propertiesEdit == null) {


            propertiesEdit = createPropertiesEdit();
            propertiesEdit.setComponent(getEditor());
            propertiesEdit.addUndoableEditListener(getUndoDelegate());


        }
        return propertiesEdit;
    }

    protected abstract PropertiesEdit createPropertiesEdit();
    protected abstract void createUI();


    /**
     * Removes an <code>UndoableEditListener</code>.
     *
     * @param listener      the <code>UndoableEditListener</code>
     *                      to remove
     */
    public void removeUndoableEditListener(UndoableEditListener listener) {
        listenerList.remove(UndoableEditListener.class, listener);
    }

    /**
     * Adds an <code>UndoableEditListener</code>.
     *
     * @param listener      the <code>UndoableEditListener</code>
     *                      to be added
     */
    public void addUndoableEditListener(UndoableEditListener listener) {
        listenerList.add(UndoableEditListener.class, listener);
    }

    public void editProperties() {
        if (getPropertiesEdit() == null) {
            return;
        }
        getPropertiesEdit().editProperties();

    }

    public abstract void stopEditing();

    /**
     * Setting a model also builds the properties edit if needed and passes the model to it.
     */
    public void setModel(EditorModel model) {
        this.model = model;
        if (getPropertiesEdit() == null) {
            return;
        }
        getPropertiesEdit().setModel(model);
    }

    public EditorModel getModel() {
        return model;
    }

    public abstract JComponent getEditor();

    protected AbstractEditor() {
    }
}
