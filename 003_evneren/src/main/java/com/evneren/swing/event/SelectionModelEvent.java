/*
 * Describes a selection change as three parts: the current selection, a parallel array of flags
 * marking which of those objects are newly selected, and the removed objects. Queries about new
 * objects read the flags by index, so the flag array is expected to line up with the selected
 * array.
 */
package com.evneren.swing.event;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.util.EventObject;

public class SelectionModelEvent
    extends EventObject
{
    private Object removedSelectedObjects[];
    private boolean areNew[];
    private Object selectedObjects[];

    public Object[] getRemovedSelectedObjects()
    {
        return removedSelectedObjects;
    }

    /**
     * Returns the flag of the first selected object equal to the argument. It returns false when
     * the object is absent or either array is null. The argument must be non-null once both arrays
     * are set, since equals is called on it.
     */
    public boolean isNewSelectedObject(Object object)
    {
        try
        {
            if(selectedObjects == null || areNew == null)
                return false;
            for(int i = 0; i < selectedObjects.length; i++)
                if(object.equals(selectedObjects[i]))
                    return areNew[i];

        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
        return false;
    }

    public int getNewSelectedObjectsCount()
    {
        try
        {
            int i = 0;
            if(areNew != null)
            {
                for(int index = 0; index < areNew.length; index++)
                    if(areNew[index])
                        i++;

                return i;
            }
            return i;
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public int getSelectionCount()
    {
        try
        {
            if(selectedObjects != null)
                return selectedObjects.length;
            return 0;
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public Object[] getNewSelectedObjects()
    {
        try
        {
            Object newObjects[] = null;
            int i = 0;
            if(selectedObjects != null && areNew != null)
            {
                // Returns null when either array is null. Otherwise it copies the flagged objects
                // in order, so selected {a, b, c} with flags {true, false, true} gives an array of
                // length 2 holding a and c.
                newObjects = new Object[getNewSelectedObjectsCount()];
                for(int index = 0; index < areNew.length && i < newObjects.length; index++)
                    if(areNew[index])
                    {
                        newObjects[i] = selectedObjects[index];
                        i++;
                    }

            }
            return newObjects;
        }
        catch(csg3CatchImpl catchimpl)
        {
            throw catchimpl;
        }
    }

    public Object[] getSelectedObjects()
    {
        return selectedObjects;
    }

    public SelectionModelEvent(Object source, Object selected[], boolean newFlags[], Object removed[])
    {
        super(source);
        selectedObjects = selected;
        areNew = newFlags;
        removedSelectedObjects = removed;
    }
}
