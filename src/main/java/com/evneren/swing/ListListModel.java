package com.evneren.swing;

import java.util.List;

import javax.swing.AbstractListModel;

public class ListListModel extends AbstractListModel 
{
    /**
     * A null list acts as an empty list: size 0, and any index is out of bounds.
     */
    private List _delegate;
    
    public ListListModel()
    {
    }

    public ListListModel(List list)
    {
        setModel(list);
    }

    /**
     * @param index the index
     * @return the value at index
     */
    public Object getElementAt(int index) 
    {
        if(_delegate == null)
        {
            throw new IndexOutOfBoundsException("Index: " + index 
                    + ", Size: " + getSize());
        }
        return _delegate.get(index);
    }

    /**
     * @return the length of the list
     */
    public int getSize() 
    {
        if(_delegate == null)
        {
            return 0;
        }
        return _delegate.size();
    }

    public void setModel(List list)
    {
        // Setting the same list reference fires nothing, even if its contents changed; call
        // modelUpdated for that.
        if(_delegate == list)
        {
            return;
        }
        _delegate = list;
        modelUpdated();
    }

    /**
     * <p>Notifies listeners that the contents of the list have changed.</p>
     */
    public void modelUpdated()
    {
        // -1,-1 names no real range and marks the whole list as changed.
        contentsChanged(-1,-1);
    }

    /**
     * @param index0 the first index in the interval
     * @param index1 the last index in the interval
     */
    public void contentsChanged(int index0, int index1)
    {
        // The model does not observe the list; callers must fire these after changing the list
        // themselves.
        fireContentsChanged(this, index0, index1);
    }

    /**
     * @param index0 the first index in the interval
     * @param index1 the last index in the interval
     */
    public void intervalAdded(int index0, int index1)
    {
        fireIntervalAdded(this, index0, index1);
    }

    /**
     * @param index0 the first index in the interval
     * @param index1 the last index in the interval
     */
    public void intervalRemoved(int index0, int index1)
    {
        fireIntervalRemoved(this, index0, index1);
    }
}
