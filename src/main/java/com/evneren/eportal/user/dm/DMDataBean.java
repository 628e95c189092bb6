/*
 * Holds the in-memory system-level store: system customization data plus role and domain maps, all
 * created at construction, so getters return non-null values until a setter replaces them.
 */
package com.evneren.eportal.user.dm;

import java.util.HashMap;
import java.util.Map;

public class DMDataBean {
	private SystemCustomData m_customData;
	public Map m_roles;
	public Map m_domains;
	public int m_id = 1;

	public void setCustomData(SystemCustomData customData) {
		m_customData = customData;
	}

	/**
	 * Returned as CustomData so system-level lookups reuse the shared customization calls.
	 */
	public CustomData getCustomData() {
		return m_customData;
	}


	public void setRoles(Map roles) {
		m_roles = roles;
	}

	public Map getRoles() {
		return m_roles;
	}

	public void setDomains(Map domains) {
		m_domains = domains;
	}

	public Map getDomains() {
		return m_domains;
	}

	public DMDataBean() {
		super();
		m_domains = new HashMap(10);
		m_roles = new HashMap(50);
		m_customData = new SystemCustomData();
	}

}
