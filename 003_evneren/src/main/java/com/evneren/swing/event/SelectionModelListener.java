/*
 * Single callback that receives a SelectionModelEvent describing a selection change.
 */
package com.evneren.swing.event;

import java.util.EventListener;

public abstract interface SelectionModelListener
    extends EventListener
{

    public abstract void valueChanged(SelectionModelEvent selectionmodelevent);
}
