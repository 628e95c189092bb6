/*
 * Base for session events: passes the session ID to the portal event and keeps the session context
 * for listeners.
 */
package com.evneren.eportal.session.event;

import com.evneren.eportal.event.PortalEvent;
import com.evneren.eportal.session.SessionContext;
import com.evneren.event.IEventReceiver;

public abstract class SessionEvent extends PortalEvent
{

	protected SessionEvent(SessionContext sc)
	{
		super(sc.getToken().getSessionID());
		m_sessionContext = sc;
	}

	protected SessionEvent(String sessionID)
	{
		super(sessionID);
	}

	public abstract void visitReceiver(IEventReceiver eventlistener);

	public SessionContext getContext()
	{
		return m_sessionContext;
	}

	/**
	 * Null when built from a bare ID, and transient, so it is dropped on serialization.
	 */
	protected transient SessionContext m_sessionContext;
}
