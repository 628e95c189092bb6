package com.evneren.eportal.session;

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;

/**
 * Logs users in and out of the portal: creates, looks up and terminates sessions,
 * reports on them, and keeps the PIM session counters. The server implements it in
 * session.impl.SessionServiceImpl; clients reach it through SessionServiceRelay.
 */
public interface SessionService
{
	/** Termination codes kept with each ended session. */
	public static final Integer TERMCODE_LOGOUT = new Integer(1);
	public static final Integer TERMCODE_EXPIRED = new Integer(2);
	public static final Integer TERMCODE_IMPERSONATE = new Integer(3);
	public static final Integer TERMCODE_ROLECHANGE = new Integer(4);

	public SessionContext createSession(String logonName, String domainID, String password)
		throws NoRoleAssignedException, SessionLimitException, PasswordExpiredException, InvalidCredentialsException;

	public SessionContext createSession(CredentialHolder credentials)
		throws NoRoleAssignedException, SessionLimitException, PasswordExpiredException, InvalidCredentialsException;

	/**
	 * Switches the session of the token to another of its user's roles.
	 */
	public SessionContext createSession(AuthenticationToken authToken, Role newRole)
		throws RoleNotAssignedException, RoleNotFoundException;

	/**
	 * Impersonation: an administrator's session becomes a session of the given actor.
	 */
	public SessionContext createSession(AuthenticationToken authToken, Actor actor)
		throws SessionLimitException, RoleNotFoundException, RoleNotAssignedException, InvalidAuthenticatorException, InvalidOperationException;

	/**
	 * The context of a live session, or null.
	 */
	public SessionContext lookupSession(AuthenticationToken authToken);

	public void terminateSession(AuthenticationToken authToken, Integer termCode);

	public String getLoginPageName(String domainID);

	public Number getLicenseValidDays();

	/**
	 * PIM session counters, kept per domain and session type. The plain forms count on every
	 * server; the "My" forms count in this process only.
	 */
	public Number incrementPIMSessionCount(String domain, String type);

	public Number decrementPIMSessionCount(String domain, String type);

	public Number getPIMSessionCount(String domain, String type);

	public Number getMyPIMSessionCount(String domain, String type);

	public void clearPIMSessionCounters();

	public void clearMyPIMSessionCounters();
}
