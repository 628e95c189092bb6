package com.evneren.eportal.redirection.control.data;

import com.evneren.util.Copyable;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base type for a named header holding one or more values. clone() is shallow, so subclasses that
 * hold collections must copy them themselves.
 */
public abstract class HTTPHeader implements Copyable
{
	/** Key of this header, computed lazily from its name */
	private String m_key = null;

	public Object clone()
	{
		Object copy = null;
		try
		{
			copy = super.clone();
		}
		catch ( CloneNotSupportedException cnse ){}
		return copy;
	}

	/**
	 * Joins the values with commas, so "a" and "b" give "a,b" and no values give "". An element
	 * that is itself a header contributes only its first value.
	 */
	public String toString()
	{
		String str = "";
		Iterator i = getValues().iterator();
		while (i.hasNext())
		{
			Object value = i.next();
			if (value instanceof HTTPHeader)
			{
				HTTPHeader subHeader = (HTTPHeader)value;
				str = str + subHeader.getFirstValue();
			}
			else
			{
				str = str + value.toString();
			}
			if (i.hasNext())
				str += ",";
		}
		return str;
	}
	/**
	 * Every element of getValues() must be an HTTPHeader, or the cast throws ClassCastException.
	 */
	public String toDebugString()
	{
		String str = "";
		Iterator i = getValues().iterator();
		while (i.hasNext())
		{
			HTTPHeader header = (HTTPHeader)i.next();
			str += ":"+header.getFirstValue();
		}
		return super.toString()+" values: "+getName()+" = "+str;
	}
	public abstract String getName();
	/**
	 * Method getNumValues.
	 * @return int number of values this HTTPHeader stores
	 */
	public abstract int getNumValues();
	public abstract String getFirstValue();
	public abstract String getValue();
	public abstract String getValue(int i);
	public abstract Collection getValues();
	/** Replaces the value oldVal with newVal */
	public abstract void replaceValue(String oldVal, String newVal);
	public abstract void removeValue(String value);
	/** Append the value to this header */
	public abstract void addValue(String value);
	/** Inserts the specified value at the index provided */
	public abstract void addValue(String value, int index);
	public abstract void setValue(String value);
	public abstract void setName(String i_name);
	private void computeKey()
	{
		m_key = "_HEADER_"+getName().toUpperCase();
	}
	/**
	 * The key is "_HEADER_" plus the upper-cased name, so "Accept" gives "_HEADER_ACCEPT". It is
	 * cached on first use, so a later setName() does not change it.
	 */
	public String getKey()
	{
		if ( m_key == null ) computeKey();
		return m_key;
	}
}
