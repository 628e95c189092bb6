package com.evneren.eportal.session;

import com.evneren.eportal.user.Actor;

import java.io.Serializable;

public interface SessionDescriptor extends Serializable {
	/**
	 * The value getEndingTime returns while the session is still active, meaning it has no end
	 * time yet.
	 */
	public static final long ACTIVE_SESSION_ENDING_TIME = -1;

	/**
		The host name/ip address of the peer host with which this
		session was created.
	*/
	public String getIP();
	public long getEndingTime();
	public long getLastAccessTime();
	public long getStartingTime();
	public Actor getActor();
	/**
		accessor for session token associated with session
	*/
	public AuthenticationToken getToken();
}
