package com.evneren.swing.event;

import java.util.EventListener;

/**
 *  A SelectionModelListener is an object which acts as listener
 *  for changes of a selection model.
 */
public interface SelectionModelListener
    extends EventListener
{
    //============================================ EVENT NOTIFICATION METHODS
    /**
     * Notify the listener(s) that the selected object(s) have changed. Listeners
     * may want to pay particular attention to the object(s) that are new in the
     * selection and the previous selection.
     *
     * @param e the event describing the change
     */
    public void valueChanged(SelectionModelEvent e);
}
