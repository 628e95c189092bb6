/*
 * Stores one header name with an ordered list of values, each wrapped as a SingleHTTPHeader
 * carrying the same name; getValue and toString join their first values with commas. Removal and
 * replacement find entries by building a new SingleHTTPHeader from the name and value, so matching
 * depends on that class's equals.
 */
package com.evneren.eportal.redirection.control.data;

import com.evneren.util.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class MultipleHTTPHeader extends HTTPHeader

{
    //========Class Fields======
    private String m_name = null;
    /**
     * Separate from HTTPHeader's private key; cached on the first getKey call and not reset by a
     * later setName.
     */
    private String m_key = null;
    //A list keeps the values of the header in order
    private ArrayList m_values;

	public int getNumValues()
    {
	    return m_values.size();
    }
	public String getFirstValue()
    {
	    // Throws IndexOutOfBoundsException when the list is empty, as it is after the no-argument
	    // constructor.
	    HTTPHeader header = (HTTPHeader)m_values.get(0);
	    return header.getFirstValue();
    }
	public void removeValue(String value)
	{
		getValues().remove(new SingleHTTPHeader(m_name, value));
	}
	public void addValue(String value, int index)
	{
		((ArrayList)getValues()).add(index,new SingleHTTPHeader(m_name, value));
	}
	/**
	 * Only the first matching entry is replaced, in place, so value order is kept; no match leaves
	 * the list unchanged.
	 */
	public void replaceValue(String oldValue, String newValue)
	{
		SingleHTTPHeader header = new SingleHTTPHeader(m_name,oldValue);
		int loc = m_values.indexOf(header);
		if (loc != -1) {
			header = new SingleHTTPHeader(m_name, newValue);
			m_values.set(loc,header);
		}
	}

	public Object clone()
	{
		MultipleHTTPHeader myClone = (MultipleHTTPHeader)super.clone();
		// The clone gets its own list, so adding or removing values on one header does not change
		// the other.
		myClone.m_values = new ArrayList(CollectionsUtil.cloneCollection(m_values));
		return myClone;
	}

    public String toString()
    {
	    return getValue();
    }
	public String toDebugString()
	{
		return super.toString()+" values: "+m_name+" = "+m_values;
	}

	public String getName()
	{
		return m_name;
	}
	public String getValue(int i)
	{
		String str = null;
		HTTPHeader subHeader = (HTTPHeader)m_values.get(i);
		if (subHeader != null)
			str = subHeader.getFirstValue();
		return str;
	}
	public Collection getValues()
	{
		return m_values;
	}
	/**
	 * E.g. values "gzip" and "deflate" give "gzip,deflate"; an empty list gives "".
	 */
	public String getValue()
	{
		Iterator i = getValues().iterator();
		String str = "";
		while (i.hasNext())
		{
			HTTPHeader subHeader = (HTTPHeader)i.next();
			str += subHeader.getFirstValue();
			if (i.hasNext())
				str += ",";
		}
		return str;
	}


	/** Replaces all values of this header with the given one.  Uses addValue */
	public void setValue(String value)
	{
		m_values.clear();
		addValue(value);
	}
	public void addValue(String value)
	{
		m_values.add(new SingleHTTPHeader(m_name,value));
	}

	public void setName(String i_name)
	{
		m_name = i_name;
	}

	// Constructors
	/**
	 * Constructor for MultipleHTTPHeader with a String value.
	 */
	public MultipleHTTPHeader(String name, String value)
	{
		m_values = new ArrayList();
        // The name must be set before setValue, since each added value is wrapped together with
        // m_name.
        setName(name);
        setValue(value);
	}
	private void computeKey()
	{
		m_key = "_HEADER_"+m_name.toUpperCase();
	}
	public String getKey()
	{
		if ( m_key == null ) computeKey();
		return m_key;
	}
	public MultipleHTTPHeader()
    {
		m_values = new ArrayList();
	}


}
