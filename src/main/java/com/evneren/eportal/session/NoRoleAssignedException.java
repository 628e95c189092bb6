package com.evneren.eportal.session;

/**
	This is an exception that indicates that the enPortal Authenticator 
	could not locate a role for the user identified by the Credentials 
	and therefore could not complete the session creation request.
*/
public class NoRoleAssignedException extends SessionException {
	public NoRoleAssignedException(String msg) { 
		super(msg);
	}

	public NoRoleAssignedException() {
		// Default text shown when the caller gives no message.
		super("Unable to create session, could not find any roles assigned to this user. Please contact your administrator.");
	}
}
