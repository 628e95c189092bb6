/*
 * Holds a package's name, label, description and metadata holder as a serializable value; the
 * package-private constructor sets all four, and the public setters replace them one at a time
 * with no checks, so nulls are kept as given.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

import java.io.Serializable;

public class OCMPackage implements Serializable
{		
	public void setMetaInfo(PortalValueHolder metaInfo)
	{
		m_metaInfo = metaInfo;
	}
		
	public PortalValueHolder getMetaInfo()
	{
		return m_metaInfo;
	}
		
	public void setDescription(String description)
	{
		m_description = description;
	}
	
	public String getDescription()
	{
		return m_description;
	}
	
	public void setLabel(String label)
	{
		m_label = label;
	}
	
	public String getLabel()
	{
		return m_label;
	}
	
	public void setName(String name)
	{
		m_name = name;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	/**
	 * Only classes in this package can create instances; code elsewhere can only read or change
	 * them.
	 */
	OCMPackage(String name,String label,String description,PortalValueHolder metaInfo)
	{
		m_name = name;
		m_label = label;
		m_description = description;
		m_metaInfo = metaInfo;
	}
	
	private String m_name;
	private String m_label;
	private String m_description;
	private PortalValueHolder m_metaInfo;
}
