package com.evneren.swing;

/** Defines an interface for a mechanism for editing and editable list forms.
    This interface defines methods that will not typically be used on any of the
    existing ListModel implementations in Swing.  There are no guarantees that
    any of the methods implemented will be functional or provide any value. */
public interface EditableListModel
{
    /** Adds an item to the list. */
    public boolean addItem( Object a_item );

    /** Adds an item to the specified location of the list. */
    public boolean addItem( Object a_item, int a_location );

    /** Removes an item.  The behavior if there are duplicate entries may vary. */
    public boolean removeItem( Object a_item );

    /** Removes an item at the specific location */
    public boolean removeItem( int a_location );

}
