package com.evneren.eportal.explore.applied;

import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.session.SessionContext;

/**
 * The context the portal explorers work in: the session of the user who explores, and whether the
 * nodes they produce may carry ids relative to their parent (folder children by their bare
 * name). Explorers that need ids that resolve on their own switch relative references off for the
 * time of a call and restore the earlier setting.
 */
public abstract class PortalContext extends Context
{
	private boolean m_allowsRelativeReferences = true;

	/**
	 * The session of the user; its services are used to read the portal objects.
	 */
	public abstract SessionContext getSessionContext();

	/**
	 * The OCM class inheritance of the session's component service.
	 */
	public OCMInheritanceCache getOCMInheritanceCache()
	{
		return getSessionContext().getComponentService().getOCMInheritanceCache();
	}

	public boolean allowsRelativeReferences()
	{
		return m_allowsRelativeReferences;
	}

	public void setAllowsRelativeReferences(boolean allowsRelativeReferences)
	{
		m_allowsRelativeReferences = allowsRelativeReferences;
	}
}
