/*
 * Contract for turning an HTTP request into session state and credentials, and for writing
 * identity back onto a response as cookies; implementations supply the two seconds values,
 * per-field string lookups from the request, and three cookie factories, and both identity setters
 * take an expiry in seconds.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.servlets.SessionExpiredException;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.InvalidCredentialsException;
import com.evneren.eportal.session.MissingCredentialException;
import com.evneren.eportal.session.SessionContext;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface RequestAccessor
{

    public abstract int getExtendSeconds();

    public abstract int getLeaseSeconds();

    public abstract void clearIdentity(HttpServletResponse response);

    public abstract void setSessionIdentity(SessionContext sessionContext, HttpServletResponse response, int expirysecs);

    public abstract void setIdentity(SessionContext sessionContext, HttpServletResponse response, int expirysecs);

    /**
     * Because plain Exception is declared, callers must handle any checked exception here, not
     * only session expiry.
     */
    public abstract SessionContext getSessionContext(HttpServletRequest request)
        throws Exception, SessionExpiredException;

    public abstract CredentialHolder getCredentials(HttpServletRequest request)
        throws MissingCredentialException, InvalidCredentialsException;

    public abstract String getPassword(HttpServletRequest request);

    public abstract String getRoleName(HttpServletRequest request);

    public abstract String getUserName(HttpServletRequest request);

    public abstract String getDomainName(HttpServletRequest request);

    /**
     * Each cookie factory takes the context and an expiry in seconds and returns the cookie rather
     * than adding it to a response.
     */
    public abstract Cookie createSessionCookie(SessionContext sessionContext, int expirysecs);

    public abstract Cookie createUserCookie(SessionContext sessionContext, int expirysecs);

    public abstract Cookie createDomainCookie(SessionContext sessionContext, int expirysecs);
}
