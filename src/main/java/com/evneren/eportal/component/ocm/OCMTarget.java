/*
 * Describes a named target under a package by protocol, host, port, URI and metadata holder, as a
 * serializable value; the package-private constructor fills all seven fields, and public setters
 * change them later without validation.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

import java.io.Serializable;

public class OCMTarget implements Serializable
{
	public void setUri(String uri)
	{
		m_uri = uri;
	}
		
	public String getUri()
	{
		return m_uri;
	}
		
	public void setPort(int port)
	{
		m_port = port;
	}
	
	public int getPort()
	{
		return m_port;
	}
	
	public void setHost(String host)
	{
		m_host = host;
	}
	
	public String getHost()
	{
		return m_host;
	}
	
	public void setProto(String proto)
	{
		m_proto = proto;
	}
	
	public String getProto()
	{
		return m_proto;
	}
	
	public void setMetaInfo(PortalValueHolder metaInfo)
	{
		m_metaInfo = metaInfo;
	}
	
	public PortalValueHolder getMetaInfo()
	{
		return m_metaInfo;
	}
	
	public void setPackageName(String packageName)
	{
		m_packageName = packageName;
	}
	
	public String getPackageName()
	{
		return m_packageName;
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
	 * The constructor assigns fields in a different order from its parameters, but callers must
	 * pass them as name, package name, protocol, host, port, URI, metadata.
	 */
	OCMTarget(String name,String packageName,String proto,String host,int port,String uri,PortalValueHolder metaInfo)
	{
		m_name = name;
		m_packageName = packageName;
		m_metaInfo = metaInfo;
		m_proto = proto;
		m_host = host;
		m_port = port;
		m_uri = uri;
	}
	
	private String m_name;
	private String m_packageName;
	private PortalValueHolder m_metaInfo;
	private String m_proto;
	private String m_host;
	/**
	 * This is a primitive int, so a port that was never set reads as 0, not null.
	 */
	private int m_port;
	private String m_uri;
}
