package com.evneren.swing.event;

import java.util.EventObject;

/**
 *  A SelectionModelEvent is an object for describing various modifications to a
 *  selection model.
 */
public class SelectionModelEvent
    extends EventObject
{
    private Object[] selectedObjects;
    private Object[] removedSelectedObjects;
    /**
     * Parallel to selectedObjects: areNew[i] flags selectedObjects[i], so it must be at least as
     * long.
     */
    private boolean[] areNew;

    //=========================================== ACCESSOR METHODS
    /** Gets the SelectedObjects property. */
    public Object[] getSelectedObjects()
    {
        return selectedObjects;
    }

    /** Gets the RemovedSelectedObjects property. */
    public Object[] getRemovedSelectedObjects()
    {
        return removedSelectedObjects;
    }

    /**
     * Determine if the object given is newly selected.
     *
     * @return true when it is selected and marked as new.
     */
    public boolean isNewSelectedObject(Object test)
    {
        // test must be non-null, and for duplicate entries the first match decides.
        if (selectedObjects != null && areNew != null)
        {
            for (int i = 0; i < selectedObjects.length; i++)
            {
                if (test.equals(selectedObjects[i]))
                {
                    return areNew[i];
                }
            }
        }
        return false;
    }

    /**
     * Gets the count of selected objects that are new.
     *
     * @return an int
     */
    public int getNewSelectedObjectsCount()
    {
        int count = 0;
        if (areNew != null)
        {
            // Counts flags only, without looking at selectedObjects; the result is 0 when areNew
            // is null.
            for (int i = 0; i < areNew.length; i++)
            {
                if (areNew[i])
                {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Gets the number of selected objects.
     *
     * @return an int
     */
    public int getSelectionCount()
    {
        return selectedObjects != null ? selectedObjects.length : 0;
    }

    /**
     * Gets the new selected objects.
     *
     * @return an array of Objects, null when the selected objects or the
     *         new flags are missing
     */
    public Object[] getNewSelectedObjects()
    {
        // Null when either array is missing, and an empty array when nothing is new. For example,
        // {a,b,c} with {true,false,true} gives {a,c}.
        Object[] objects = null;
        if (selectedObjects != null && areNew != null)
        {
            int count = 0;
            objects = new Object[getNewSelectedObjectsCount()];
            // The count bound stops the loop once every new object is placed.
            for (int i = 0; i < areNew.length && count < objects.length; i++)
            {
                if (areNew[i])
                {
                    objects[count] = selectedObjects[i];
                    count++;
                }
            }
        }
        return objects;
    }

    //========================================= CONSTRUCTOR METHODS

    /**
     * Construct from an event source and arrays of selected and removed
     * selected objects as well as a parallel array of boolean values
     * indicating which selections are new.
     *
     * @param source the original firer of the event
     * @param selectedObjects the objects selected
     * @param areNew an array of booleans indication which objects are new
     * @param removedSelectedObjects the objects removed from the selection
     */
    public SelectionModelEvent(Object source,
                               Object[] selectedObjects,
                               boolean[] areNew,
                               Object[] removedSelectedObjects)
    {
        super(source);
        // Arrays are kept by reference, not copied, so the getters hand back the same arrays.
        this.selectedObjects = selectedObjects;
        this.areNew = areNew;
        this.removedSelectedObjects = removedSelectedObjects;
    }
}
