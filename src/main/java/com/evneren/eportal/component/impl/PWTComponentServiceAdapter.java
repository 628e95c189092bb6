package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.session.AuthenticationToken;

/**
 * The component service as its callers get it: the generated adapter, except that the OCM
 * inheritance cache is kept here rather than fetched (it cannot travel), and looks classes up
 * through this adapter.
 */
public class PWTComponentServiceAdapter extends PWTComponentManagerAdapter
{
	private OCMInheritanceCache m_inheritanceCache = null;

	public PWTComponentServiceAdapter(Executive service, AuthenticationToken sessionToken)
	{
		super(service, sessionToken);
	}

	public OCMInheritanceCache getOCMInheritanceCache()
	{
		if (m_inheritanceCache == null)
			m_inheritanceCache = new OCMInheritanceCache(this);
		return m_inheritanceCache;
	}
}
