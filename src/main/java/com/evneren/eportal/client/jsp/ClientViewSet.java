/*
 * Stores a fixed number of client views as parallel slots, where each index pairs a component with
 * its description, title, URL, permission string and reference ID. The count from the constructor
 * or setNumViews bounds every indexed getter and setter. These check the index against it and
 * return an empty string, null or false instead of touching storage when it is out of range. The
 * permission predicates build on getViewPermission and compare its result to the READONLY,
 * NOT_READABLE and NOT_FOUND constants. A selected view index is kept separately and starts at -1.
 */
package com.evneren.eportal.client.jsp;

import com.evneren.eportal.component.PWTComponent;

import java.util.ArrayList;

/**
 * Holds the views of a client together with their permission, URL,
 * description, title and reference ID.
 */
public class ClientViewSet 
{
    public static final String READWRITE = "READWRITE";
    public static final String READONLY = "READONLY";
    public static final String NOT_FOUND = "NOT FOUND";
    public static final String NOT_READABLE = "NOT READABLE";

    /**
     * Raw list of PWTComponent views; unlike the arrays it starts empty and only grows through
     * setView.
     */
    private ArrayList view;

    private String [] viewDescription;
    private String [] viewTitle;
    private String [] viewURL;
    private String [] viewPermission;
    private String [] viewReferenceID;

    /**
     * Slot count shared by all five arrays and the view list; every indexed accessor tests indexes
     * against it.
     */
    private int numViews;
	private int selectedView = -1;

    /**
     * Returns true only when the permission equals READONLY; any index whose permission is null,
     * including out-of-range ones, gives false.
     */
    public boolean viewReadOnly(int index)
    {
        if (index < 0 || index > numViews)
        {
        	return false;
        }
        if ( getViewPermission(index) == null)
        {
        	return false;
        }
        if( getViewPermission(index).equals(ClientViewSet.READONLY) )
        {
            return true;
        }
        else
        {
            return false;
        }  
    }

    /**
     * Unlike viewReadOnly, an unset or out-of-range permission counts as not readable, so this
     * returns true for it.
     */
    public boolean viewNotReadable(int index)
    {
        if (index < 0 || index > numViews)
        {
            return true;
        }
        if (getViewPermission(index) == null)
        {
            return true;
        }
        if(getViewPermission(index)
                .equals(ClientViewSet.NOT_READABLE) )
        {
            return true;
        }
        else
        {
            return false;
        }          
    }

    /**
     * Same rule as viewNotReadable: a null permission reads as not found, so index 5 of a 3-view
     * set returns true.
     */
    public boolean viewNotFound(int index)
    {
        if (index < 0 || index > numViews)
        {
            return true;
        }
        if (getViewPermission(index) == null)
        {
            return true;
        }
        if(getViewPermission(index)
                .equals(ClientViewSet.NOT_FOUND))
        {
            return true;
        }
        else
        {
            return false;
        }          
    }

    /**
     * Returns null both out of range and for an in-range slot whose permission was never set, so
     * callers cannot tell the two apart.
     */
    public String getViewPermission(int index)
    {
        if (index >= numViews || index < 0)
            return null;
        else
            return viewPermission[index];
    }

    /**
     * A null value is refused, so once a slot's permission is set it can never go back to null
     * through this method.
     */
    public boolean setViewPermission(String value, int index)
    {
        if(index >= numViews || index < 0 || value == null)
            return false;
        else
        {
            viewPermission[index] = new String(value);
            return true;
        }            
    }

    public String getViewURL(final int index)
    {
        if(index >= numViews || index < 0)
            return "";
        else
            return viewURL[index];
    }

    public boolean setViewURL(final String value, final int index)
    {
        if(index >= numViews || 
                index < 0 || 
                value == null)
            return false;
        else
        {
            viewURL[index] = value;
            return true;
        }            
    }

    public String getViewDescription(final int index)
    {
        if(index >= numViews || index < 0)
            return "";
        else
            return viewDescription[index];
    }

    public boolean setViewDescription(final String value, final int index)
    {
        if(index >= numViews || 
                index < 0 || 
                value == null)
            return false;
        else
        {
            viewDescription[index] = new String(value);
            return true;
        }            
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException until setView has grown the list past index;
     * with 3 views and only setView(x, 0) done, getView(2) throws rather than returning null.
     */
    public PWTComponent getView(final int index)
    {
        if(index >= numViews || index < 0)
            return null;
        else
            return (PWTComponent)view.get(index);
    }

    public void setView(final PWTComponent value, final int index)
    {
        if ( index < numViews && index >= 0)
        {
           	// The list starts empty, so it is padded with null entries up to index before the
           	// view at index is replaced.
           	while (view.size() <= index)
           	{
           		view.add(null);
           	}
           	view.set(index, value);
        }
    }


    public String getViewTitle(final int index)
    {
        if(index >= numViews || index < 0)
            return "";
        else
            return viewTitle[index];
    }

    public boolean setViewTitle(final String value, final int index)
    {
        if(index >= numViews || index < 0 || value == null)
            return false;
        else
        {
            viewTitle[index] = new String(value);
            return true;
        }            
    }
    
    public String getViewReferenceID(final int index)
    {
        if(index >= numViews || index < 0)
            return "";
        else
            return viewReferenceID[index];
    }

    public boolean setViewReferenceID(final String value, final int index)
    {
        if(index >= numViews || 
        	index < 0 || 
        	value == null)
        {
            return false;
        }
        else
        {
            viewReferenceID[index] = value;
            return true;
        }            
    }
    
	public int getSelectedViewIndex() 
	{		
		return selectedView;
    }
	
	/**
	 * The value is stored as given with no range check, so 7 is accepted on a 3-view set.
	 */
	public void setSelectedViewIndex(int value) 
	{		
		selectedView = value;
    }    

    /**
     * Allocates fresh storage, so every description, title, URL, permission, reference ID and view
     * set before is dropped; a negative count makes the array allocation throw
     * NegativeArraySizeException.
     */
    public void setNumViews(int nViews)
    {
        numViews = nViews;

        viewDescription = new String[numViews];
        viewTitle = new String[numViews];
        viewURL = new String[numViews];
        viewPermission = new String[numViews];
        viewReferenceID = new String[numViews];
        view = new ArrayList(numViews); 
    }

    public int getNumViews()
    {
        return numViews;
    }

    public ClientViewSet(int nViews)
	{
        numViews = nViews;

		viewDescription = new String[nViews];
		viewTitle = new String[nViews];
		viewURL = new String[nViews];
		viewPermission = new String[nViews];
		viewReferenceID = new String[nViews];
        view = new ArrayList(nViews);          
	}

	/**
	 * Leaves the arrays and list null; because numViews is 0, each index check fails first, so
	 * getters return "" or null and setters return false until setNumViews is called.
	 */
	public ClientViewSet()
	{
		numViews = 0;
	}
}
