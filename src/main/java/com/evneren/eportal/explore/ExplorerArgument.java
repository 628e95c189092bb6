package com.evneren.eportal.explore;

/** Reference to an explorer argument.
 * 
 *
 */
public class ExplorerArgument
{
	private String m_name=null;
	private Object	m_value=null;
	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return m_name;
	}
	/**
	 * @return Returns the value.
	 */
	public Object getValue()
	{
		return m_value;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name)
	{
		this.m_name = name;
	}
	/**
	 * @param value The value to set.
	 */
	public void setValue(Object value)
	{
		this.m_value = value;
	}

	/**
	 * The constructor goes through the setters. Both name and value may be null.
	 */
	public ExplorerArgument(String name, Object value)
	{
		super();
		setName(name);
		setValue(value);
	}

}
