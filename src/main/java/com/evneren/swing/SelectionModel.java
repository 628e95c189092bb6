package com.evneren.swing;

import com.evneren.swing.event.SelectionModelListener;

/** SelectionModel is used to coordinate selections between views.
    It maintains a group of selected objects and notifies registered
    listeners.
*/
public interface SelectionModel 
{

    /** Adds a listener */
    public void addSelectionModelListener(SelectionModelListener listener);
    
    /** Removes a listener */
    public void removeSelectionModelListener(SelectionModelListener listener);
    
    /** Adds the object to the selection */
    public void addSelectedObject(Object object);

    /** Removes the object from the selection */
    public void removeSelectedObject(Object object);
    
    /** Adds the objects to the selection */
    public void addSelectedObjects(Object[] objects);
    
    /** Sets the objects as the selection */
    public void setSelectedObjects(Object[] objects);
    
    /** Sets the object as the selection */
    public void setSelectedObject(Object object);

    /** Returns if there is no object in the selection */
    public boolean isSelectionEmpty();
    
    /** Returns true if the object is in the selection */
    public boolean isObjectSelected(Object object);
    
    /** Removes objects from the selection */
    public void removeSelectedObjects(Object[] objects);

    /** Removes all the objects from the selection */
    public void clearSelection();

    /** Returns the selection count */
    public int getSelectionCount();
    
    /** Returns the objects in the selection */
    public Object[] getSelectedObjects();

}
