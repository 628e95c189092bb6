/*
 * Holds a host's URL, an optional ExecutiveServer that package code sets and anyone can clear to
 * null, and its last-check time.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.executive.ExecutiveServer;

public class Host 
{
	public void setLastCheck(long m_lastCheck) {
		this.m_lastCheck = m_lastCheck;
	}

	public long getLastCheck() {
		return m_lastCheck;
	}

	private String m_hostURL;
	
	private ExecutiveServer m_executive = null;

	private long m_lastCheck;
	
	public void clearExecutive()
	{
		m_executive = null;
	}
	
	String getHostURL() {
		return m_hostURL;
	}


	void setExecutive(ExecutiveServer the_executive) 
	{
		m_executive = the_executive;
	}
	
	public ExecutiveServer getExecutive()
	{
		return m_executive;
	}
	
	public Host(String the_url)
	{
		m_hostURL = the_url;
		// Long.MIN_VALUE marks a host never checked, lower than any real time value.
		m_lastCheck = Long.MIN_VALUE;
	}
}
