/*
 * Record of an ended session, built by copying an ActiveSession's identifiers and start time, plus
 * the termination time and code. The ID is stored as a long and turned back into a string on
 * request through ActiveSession's helpers. getActor rebuilds the user and role from the stored
 * identifiers on every call.
 */
package com.evneren.eportal.session.impl;

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.impl.UserPackageToolkitImpl;

public final class ArchiveSession {
	
	private int m_terminationCode;
	private long m_terminationMS;
	private long m_startMS;
	private long m_roleID;
	private String m_userID;
	private String m_domainID;
	private long m_id;
	
	public Actor getActor() {
		User user = UserPackageToolkit.makeUser(m_domainID, m_userID);
		Role role = UserPackageToolkitImpl.makeRole(new Long(m_roleID), user);
		return new Actor(role, user);
	}
	
	public long getExpirationMS() {
		return m_terminationMS;
	}
	
	public long getStartMS() {
		return m_startMS;
	}
	
	public boolean isActive() {
		// Archived sessions are always reported as inactive.
		return false;
	}
	
	public String getID() {
		return ActiveSession.getStringRep(m_id);
	}
	
	ArchiveSession(ActiveSession active, long termMS, int termCode) {
		m_id = ActiveSession.getLongRep(active.getID());
		m_roleID = active.getRoleID();
		m_domainID = active.getDomainID();
		m_userID = active.getUserID();
		m_startMS = active.getStartMS();
		m_terminationMS = termMS;
		m_terminationCode = termCode;
	}
	
	private ArchiveSession() {
	}
}
