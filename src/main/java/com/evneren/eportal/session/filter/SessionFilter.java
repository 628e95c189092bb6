/*
 * Serializable predicate over session descriptors that keeps either active or closed sessions,
 * chosen by the constructor flag. The no-argument constructor keeps active sessions.
 */
package com.evneren.eportal.session.filter;

import com.evneren.eportal.session.SessionDescriptor;

import java.io.Serializable;

public class SessionFilter implements Serializable {
	
	private boolean m_activeSession = true;
	
	public static final boolean CLOSED_SESSION = false;
	public static final boolean ACTIVE_SESSION = true;
	
	public boolean isClosed() {
		return !m_activeSession;
	}
	
	public boolean isActive() {
		return m_activeSession;
	}
	
	public boolean passes(SessionDescriptor sessionDescriptor) {
		// an ending time of -1 means the session has not ended yet
		boolean sessionActive = (sessionDescriptor.getEndingTime() == -1L);
		// For example, a closed-session filter accepts an ending time of 5000 and rejects -1.
		return isActive() == sessionActive;
	}
	
	public SessionFilter(boolean activeSession) {
		m_activeSession = activeSession;
	}
	
	public SessionFilter() {
		this(ACTIVE_SESSION);
	}
}
