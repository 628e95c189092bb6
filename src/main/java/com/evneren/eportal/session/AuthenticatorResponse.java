/*
 * Carries the outcome of one authentication attempt: a success flag, a message, a password warning
 * and an exception. Each public constructor first runs the private no-argument one, so any field
 * it does not set stays null and the flag stays false.
 */
package com.evneren.eportal.session;

public class AuthenticatorResponse {
	
	private PasswordWarning m_passwordWarning;

	private Exception m_exception;
	private String m_message;
	
	private boolean m_successFlag = false;

	public Exception getException() {
		return m_exception;
	}
	
	public String getMessage() {
		return m_message;
	}
	
	public boolean succeeded() {
		return m_successFlag;
	}
	
	public PasswordWarning getPasswordWarning() {
		return m_passwordWarning;
	}

    /**
     * Lets a caller attach or replace the warning after construction.
     */
    public void setPasswordWarning(PasswordWarning passwordWarning) {
        m_passwordWarning = passwordWarning;
    }	

	/**
	 * This form never sets the flag, so succeeded() reports false for any response built with an
	 * exception.
	 */
	public AuthenticatorResponse(String msg, Exception ex) {
		this();
		m_message = msg;
		m_exception = ex;
	}

	public AuthenticatorResponse(boolean success, String msg,
	                             PasswordWarning passwordWarning) {
		this();
		m_successFlag = success;
		m_message = msg;
		m_passwordWarning = passwordWarning;
	}
	
	public AuthenticatorResponse(boolean success, String msg) {
		this();
		m_successFlag = success;
		m_message = msg;
	}
	
    public AuthenticatorResponse(boolean success, PasswordWarning passwordWarning) {
		this();
		m_successFlag = success;
		m_passwordWarning = passwordWarning;
	}
	
	public AuthenticatorResponse(boolean success) {
		this();
		m_successFlag = success;
	}	

	private AuthenticatorResponse() {
		m_message = null;
		m_exception = null;
		m_passwordWarning = null;
	}
}
