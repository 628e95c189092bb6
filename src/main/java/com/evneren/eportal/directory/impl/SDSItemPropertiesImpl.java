/*
 * Item node properties that hold a reference to the item's content and the content's class name;
 * the content's manager name is read through that reference rather than stored.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.directory.SDSItemProperties;

public class SDSItemPropertiesImpl extends SDSAbstractNodeProperties implements SDSItemProperties
{
	
	IDataReference m_contentReference;
	String m_contentClassName;

	public void setReferenceOfContent(IDataReference ref)
	{
		m_contentReference = ref;
	}
	
	public IDataReference getReferenceOfContent()
	{
		return m_contentReference;
	}

	public String getManagerOfContent()
	{
		// Throws NullPointerException when no reference has been set, as after the no-argument
		// constructor.
		return m_contentReference.getDataManagerName();
	}

	protected void setClassNameOfContent(String className)
	{
		m_contentClassName = className;
	}
	
	public String getClassNameOfContent()
	{
		return m_contentClassName;
	}
	
	public SDSItemPropertiesImpl()
	{
	}
	
	public SDSItemPropertiesImpl(String name, String clsName, IDataReference ref)
	{
		super(name);
		m_contentClassName = clsName;
		m_contentReference = ref;
	}
}
