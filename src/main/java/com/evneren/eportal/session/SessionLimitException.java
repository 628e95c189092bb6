/*
 * Signals why a new session was refused, using an integer type code that selects one of six cases
 * and produces a user-facing message. The constructors store the code plus either an extra message
 * or a session count, and getMessage picks its text from the code, falling back to the extra
 * message or a generic line for unknown codes.
 */
package com.evneren.eportal.session;

public class SessionLimitException extends SessionException {

	public boolean isSessionLimitedBySystemLimit()
	{
		return 3 == m_type;
	}

	public boolean isSessionLimitedByDomainLimit()
	{
		return 2 == m_type;
	}

	public boolean isSessionLimitedByUserLimit()
	{
		return 4 == m_type;
	}

	public boolean isSessionLimitedByDomainLock()
	{
		return 1 == m_type;
	}
	
	public boolean isSessionLimitedByUserLoginFailures(){
		return 5 == m_type;
	}

	public boolean isSessionLimitedByUserLock()
	{
		return 0 == m_type;
	}

	public int getSessionLimitType()
	{
		return m_type;
	}

	/**
	 * Leaves the count at 0 and the extra message null, so getMessage uses its fixed text for each
	 * known code.
	 */
	public SessionLimitException(int type)
	{
		m_limitReached = 0;
		m_addMsg = null;
		m_type = type;
	}
	public SessionLimitException(int type, String addMsg)
	{
		this.m_limitReached = 0;
		this.m_addMsg = null;
		this.m_type = type;
        this.m_addMsg = addMsg;
	}
    
	/**
	 * Only the domain and system limit messages show numSessions; for example (DOMAIN_LIMIT, 50)
	 * yields a message naming 50 sessions.
	 */
	public SessionLimitException(int type, int numSessions)
	{
		m_limitReached = 0;
		m_addMsg = null;
		m_type = type;
		m_limitReached = numSessions;
	}

	public String getMessage()
	{
        // For a user lock a non-empty extra message is put in parentheses, while for user limit
        // and login failures it replaces the default text entirely; the domain messages ignore it.
        if( isSessionLimitedByUserLock() ) {
            if (m_addMsg != null && !m_addMsg.equals("")) {
                return "Unable to create session, this user is locked (" + m_addMsg + "). Please contact your administrator.";
            }
            else {
                return "Unable to create session, this user is locked. Please contact your administrator.";
            }
        }else if( isSessionLimitedByDomainLock() ) {
            return "The domain of this actor is currently disabled. Please contact your administrator.";
        }else if( isSessionLimitedByDomainLimit() ) {
            return "Unable to create session, the maximum number of active enPortal sessions (" + m_limitReached + ") allocated to your domain has been reached. Please try again later.";
        }else if( isSessionLimitedByUserLimit() ) {
             if (m_addMsg != null && !m_addMsg.equals("")) {
                return m_addMsg; 
             }
			else {
				return "Unable to create session, this user already has an active session.";
			}
        }else if(isSessionLimitedByUserLoginFailures()){
            if (m_addMsg != null && !m_addMsg.equals("")) {
                return m_addMsg; 
             }
			else {
				return "Exceed password retry limit. Please try later.";
			}
        }else if( isSessionLimitedBySystemLimit() ) {
            return "Unable to create session, the maximum number of active enPortal sessions (" + m_limitReached + ") allowed by the product license has been reached. Please try again later.";
        }else if (m_addMsg != null && !m_addMsg.equals("")) {
            return m_addMsg;    
         }
	else {
		return "Unable to create session due to a session limit exception.";
	}
	}

	private int m_type;
	public static final int USER_LIMIT = 4;
	public static final int SYSTEM_LIMIT = 3;
	public static final int DOMAIN_LIMIT = 2;
	public static final int DOMAIN_LOCKED = 1;
	public static final int USER_LOCKED = 0;
	public static final int USER_LOCKED_BY_LOGIN_FAILURE = 5;
	private int m_limitReached;
	private String m_addMsg;
}
